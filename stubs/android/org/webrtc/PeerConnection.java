/*
 * Apart from close, signalling state changes only in changeState, which the two description
 * setters call with mirrored states, so an offer set locally waits for a remote answer and the
 * other way round; CONNECTED is reported once, when checkConnected finds a remote description, a
 * remote candidate and the socket opened by setting a local description.
 */
package org.webrtc;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * Stand-in for the WebRTC library (its native engine, camera capture and GL renderer cannot run on
 * the JVM): a peer connection that does the signalling part. Offers and answers are SDP written
 * from the local streams' tracks; setting a local description gathers one host candidate on a
 * loopback UDP port; a remote description's tracks arrive as a remote stream. Callbacks come on
 * the calling thread.
 */
public class PeerConnection {

    /**
     * Unlike the real library, this stub has no provisional-answer states (HAVE_LOCAL_PRANSWER,
     * HAVE_REMOTE_PRANSWER).
     */
    public enum SignalingState {
        STABLE, HAVE_LOCAL_OFFER, HAVE_REMOTE_OFFER, CLOSED
    }

    /**
     * The real library also has NEW, CHECKING, COMPLETED, FAILED and DISCONNECTED; this stub goes
     * straight to CONNECTED.
     */
    public enum IceConnectionState {
        CONNECTED, CLOSED
    }

    public enum IceGatheringState {
        GATHERING, COMPLETE
    }

    /**
     * A STUN or TURN server; this stand-in gathers host candidates only and asks none.
     */
    public static class IceServer {
        public IceServer(String uri, String username, String password) {
        }
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();
    }

    private final Observer observer;
    private final List<MediaStream> localStreams = new LinkedList<MediaStream>();
    private final List<IceCandidate> remoteCandidates = new LinkedList<IceCandidate>();
    private final long sessionId = Math.abs(new Random().nextLong());
    private SignalingState signalingState = SignalingState.STABLE;
    private SessionDescription remoteDescription;
    private DatagramSocket socket;
    private boolean connected;

    PeerConnection(Observer observer) {
        this.observer = observer;
    }

    public boolean addStream(MediaStream stream) {
        localStreams.add(stream);
        return true;
    }

    /**
     * The constraints are ignored here, while the real library reads them, for example whether to
     * offer to receive audio or video.
     */
    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (signalingState == SignalingState.CLOSED) {
            sdpObserver.onCreateFailure("The peer connection is closed");
        } else {
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, writeSdp("actpass")));
        }
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (signalingState != SignalingState.HAVE_REMOTE_OFFER) {
            sdpObserver.onCreateFailure("No remote offer to answer");
        } else {
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, writeSdp("active")));
        }
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        if (!changeState(sdp, SignalingState.HAVE_LOCAL_OFFER, SignalingState.HAVE_REMOTE_OFFER)) {
            sdpObserver.onSetFailure("Can't set a local " + sdp.type.canonicalForm() + " in state " + signalingState);
            return;
        }
        sdpObserver.onSetSuccess();
        gatherCandidate(sdp);
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        if (sdp.description == null || !sdp.description.startsWith("v=0")
                || !changeState(sdp, SignalingState.HAVE_REMOTE_OFFER, SignalingState.HAVE_LOCAL_OFFER)) {
            sdpObserver.onSetFailure("Can't set a remote " + sdp.type.canonicalForm() + " in state " + signalingState);
            return;
        }
        remoteDescription = sdp;
        MediaStream stream = readStream(sdp.description);
        if (stream != null) {
            observer.onAddStream(stream);
        }
        sdpObserver.onSetSuccess();
        checkConnected();
    }

    /**
     * Candidates that come before the remote description are kept until it is set.
     */
    public boolean addIceCandidate(IceCandidate candidate) {
        if (signalingState == SignalingState.CLOSED) {
            return false;
        }
        remoteCandidates.add(candidate);
        checkConnected();
        return true;
    }

    public void close() {
        if (signalingState != SignalingState.CLOSED) {
            if (socket != null) {
                socket.close();
            }
            signalingState = SignalingState.CLOSED;
            observer.onSignalingChange(SignalingState.CLOSED);
            observer.onIceConnectionChange(IceConnectionState.CLOSED);
        }
    }

    /**
     * An offer moves a stable connection to offerState; an answer completes the state answerState
     * left by the other side's offer.
     */
    private boolean changeState(SessionDescription sdp, SignalingState offerState, SignalingState answerState) {
        SignalingState next;
        if (sdp.type == SessionDescription.Type.OFFER && signalingState == SignalingState.STABLE) {
            next = offerState;
        } else if (sdp.type == SessionDescription.Type.ANSWER && signalingState == answerState) {
            next = SignalingState.STABLE;
        } else {
            return false;
        }
        signalingState = next;
        observer.onSignalingChange(next);
        return true;
    }

    private String writeSdp(String setup) {
        StringBuilder sdp = new StringBuilder("v=0\r\no=- " + sessionId + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
        for (MediaStream stream : localStreams) {
            for (AudioTrack track : stream.audioTracks) {
                writeMedia(sdp, "audio", 111, setup, stream, track);
            }
            for (VideoTrack track : stream.videoTracks) {
                writeMedia(sdp, "video", 100, setup, stream, track);
            }
        }
        return sdp.toString();
    }

    private void writeMedia(StringBuilder sdp, String kind, int payload, String setup, MediaStream stream,
                            MediaStreamTrack track) {
        sdp.append("m=").append(kind).append(" 9 UDP/TLS/RTP/SAVPF ").append(payload).append("\r\n")
                .append("c=IN IP4 0.0.0.0\r\n")
                .append("a=mid:").append(kind).append("\r\n")
                .append("a=setup:").append(setup).append("\r\n")
                .append("a=sendrecv\r\n")
                .append("a=msid:").append(stream.label).append(' ').append(track.id()).append("\r\n");
    }

    /**
     * The remote tracks named by the description's msid lines, or null when it names none.
     */
    private MediaStream readStream(String description) {
        MediaStream stream = null;
        String kind = null;
        for (String line : description.split("\r\n")) {
            if (line.startsWith("m=")) {
                kind = line.substring(2, line.indexOf(' '));
            } else if (line.startsWith("a=msid:") && kind != null) {
                String[] ids = line.substring("a=msid:".length()).split(" ");
                if (stream == null) {
                    stream = new MediaStream(ids[0]);
                }
                if (kind.equals("audio")) {
                    stream.addTrack(new AudioTrack(ids[1]));
                } else if (kind.equals("video")) {
                    stream.addTrack(new VideoTrack(ids[1]));
                }
            }
        }
        return stream;
    }

    private void gatherCandidate(SessionDescription sdp) {
        observer.onIceGatheringChange(IceGatheringState.GATHERING);
        try {
            if (socket == null) {
                socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
            }
            int start = sdp.description.indexOf("a=mid:");
            String mid = sdp.description.substring(start + "a=mid:".length(), sdp.description.indexOf("\r\n", start));
            observer.onIceCandidate(new IceCandidate(mid, 0, "candidate:1 1 udp 2122260223 "
                    + socket.getLocalAddress().getHostAddress() + " " + socket.getLocalPort() + " typ host"));
        } catch (SocketException e) {
            // no candidate: the connection can't be reached
        }
        observer.onIceGatheringChange(IceGatheringState.COMPLETE);
    }

    private void checkConnected() {
        // CONNECTED comes without any connectivity check or packet on the socket, unlike the real
        // library, which reports it only after ICE checks succeed.
        if (!connected && remoteDescription != null && !remoteCandidates.isEmpty() && socket != null) {
            connected = true;
            observer.onIceConnectionChange(IceConnectionState.CONNECTED);
        }
    }
}
