/*
 * Dagger binding for VideoControlMessageParser; the parser has no dependencies, so get only calls
 * the no-argument constructor and nothing is attached or member-injected.
 */
package net.elsavex.video;

import dagger.internal.Binding;

import javax.inject.Provider;

public final  class VideoControlMessageParser$$InjectAdapter extends Binding<VideoControlMessageParser>
    implements Provider<VideoControlMessageParser>{

  public VideoControlMessageParser$$InjectAdapter() {
    // true marks the binding as a singleton, matching @Singleton.
    super("net.elsavex.video.VideoControlMessageParser", "members/net.elsavex.video.VideoControlMessageParser", true, VideoControlMessageParser.class);
  }

  /**
   * This returns the newly instantiated object
   */
  @Override
  public VideoControlMessageParser get() {
    VideoControlMessageParser result = new VideoControlMessageParser();
    return result;
  }

}
