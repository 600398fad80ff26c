/*
 * Holds no fields, so only its type carries meaning to a receiver.
 */
package net.elsavex.data.result;

public class CloseVideoChatResult {

	public CloseVideoChatResult() {
	}
}
