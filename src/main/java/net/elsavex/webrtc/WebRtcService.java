/*
 * Runs one audio and video call between this Activity and a peer using the WebRTC library, with
 * signalling carried as VideoControlMessages through a MessageService. The constructor registers
 * the handler for incoming messages; init(chatId) must come next, building the factory, the camera
 * and microphone stream, both renderers and the PeerConnection. offer() then starts negotiation
 * from this side, while an incoming offer makes answer() reply; ICE candidates flow both ways as
 * "ice-candidate" messages. peerConnection is the shared state: while it is null, incoming
 * messages, offer() and disconnect() do nothing. stop() and restart() pause and resume the camera.
 */
package net.elsavex.webrtc;

import android.app.Activity;
import android.content.DialogInterface;
import android.opengl.GLSurfaceView;

import com.crashlytics.android.Crashlytics;

import java.util.Arrays;
import java.util.List;

import net.elsavex.R;
import net.elsavex.dialog.DialogHelper;
import net.elsavex.log.Logger;
import net.elsavex.video.MessageReceiveCallback;
import net.elsavex.video.MessageSendCallback;
import net.elsavex.video.MessageService;
import net.elsavex.video.VideoControlMessage;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.CameraEnumerationAndroid;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoCapturerAndroid;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoRendererGui;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

@SuppressWarnings("deprecation")
public class WebRtcService {

    /**
     * Labels given to the factory for the local stream and its audio and video tracks.
     */
    private static final String LOCAL_MEDIA_STREAM_ID = "stream1";
    private static final String AUDIO_TRACK_ID = "audioTrack1";
    private static final String VIDEO_TRACK_ID = "videoTrack1";

    /**
     * Set by init; every outgoing signalling message is addressed with it, so init must run before
     * offer() or any ICE candidate.
     */
    private long chatId;

    /**
     * Used to find the video views, read strings, post to the UI thread and finish the screen when
     * the camera fails.
     */
    private Activity context;
    private PeerConnection peerConnection;
    /**
     * Created in initVideo; the remote video track is attached to it when the peer's stream
     * arrives in onAddStream.
     */
    private VideoRenderer remoteRenderer;
    private MessageService messageService;
    /**
     * True after stop(), so restart() only restarts a source that was actually stopped.
     */
    private boolean videoSourceStopped;

    /**
     * Stays null when no camera could be opened; stop() and restart() check for that.
     */
    private VideoSource videoSource;

    /**
     * Initialize the service.
     * 
     * @param context
     *            context is needed in order to set up some of the components.
     * @param messageService
     *            is used for sending and receiving signaling messages to the other peers.
     */
    public WebRtcService(Activity context, MessageService messageService) {
        super();
        this.context = context;
        this.messageService = messageService;
        // With MessageServiceGcm, which keeps one receiver, this replaces any callback registered
        // by an earlier instance.
        this.messageService.setReceiveCallback(new MessageReceiveCallback() {
            @Override
            public void onMessage(VideoControlMessage message) {
                // If peer connection is not available yet or message is empty then return without doing anything
                if (peerConnection == null || message == null) {
                    // Messages are dropped, not queued: an offer or candidate that arrives before
                    // init has created the connection is lost.
                    return;
                }

                // Handle message
                if ("ice-candidate".equals(message.getType())) {
                    String sdpMid = message.getData("sdp-mid");
                    // The sender writes this with Integer.toString in onIceCandidate; a missing or
                    // non-numeric value makes parseInt throw NumberFormatException.
                    int sdpLineIndex = Integer.parseInt(message.getData("sdp-line-index"));
                    String sdp = message.getData("sdp");

                    IceCandidate iceCandidate = new IceCandidate(sdpMid, sdpLineIndex, sdp);
                    peerConnection.addIceCandidate(iceCandidate);

                } else if ("description".equals(message.getType())) {
                    // The type travels as its canonical form, written by canonicalForm() in
                    // offer() and answer(), so fromCanonicalForm restores the type.
                    final SessionDescription sessionDescription = new SessionDescription(SessionDescription.Type.fromCanonicalForm(message.getData("session-type")),
                                                                                   message.getData("session-description"));

                    peerConnection.setRemoteDescription(new SdpObserver() {

                        @Override
                        public void onCreateSuccess(SessionDescription sessionDescription) {
                            // Not used
                        }

                        @Override
                        public void onSetSuccess() {
                            // If we have received an offer, then we must answer
                            if (sessionDescription.type == SessionDescription.Type.OFFER) {
                                answer();
                            }
                        }

                        @Override
                        public void onCreateFailure(String s) {
                            // Not used
                        }

                        @Override
                        public void onSetFailure(String s) {
                            // Not used
                        }
                    }, sessionDescription);

                }
            }
        });
    }

    /**
     * Init the WebRTC classes.
     * 
     */
    public void init(long chatId) {
        // Stored first so the descriptions and ICE candidates sent once the connection exists go
        // to this chat.
        this.chatId = chatId;

        PeerConnectionFactory peerConnectionFactory = initPeerConnectionFactory();

        // A failed factory skips camera setup and takes the same error path as a missing stream.
        MediaStream mediaStream = peerConnectionFactory == null ? null : initVideo(peerConnectionFactory);

        // Without a factory or a stream no peer connection is created. The positive button
        // finishes the activity. The negative one leaves it open with peerConnection null, so
        // offer() and incoming messages do nothing.
        if (mediaStream != null) {
            createPeerConnection(peerConnectionFactory, mediaStream);
        } else {
            DialogHelper.showMessageDialog(context, context.getString(R.string.error_init_camera_title), context.getString(R.string.error_init_camera_text), new DialogHelper.DialogCallback() {
                @Override
                public void onPositive(DialogInterface dialog) {
                    context.finish();
                }

                @Override
                public void onNegative(DialogInterface dialog) {

                }
            });
        }
    }

    /**
     * Initialize PeerConnectionFactory singleton class
     * 
     * @return PeerConnectionFactory instance, or null if the globals could not be initialized
     */
    private PeerConnectionFactory initPeerConnectionFactory() {
        // Initialize the PeerConnectionFactory globals
        boolean ok = PeerConnectionFactory.initializeAndroidGlobals(context, true, true, true);
        // false makes init show the camera error dialog instead of building a connection.
        if (!ok) {
            return null;
        }

        // Each init call creates a new factory.
        return new PeerConnectionFactory();
    }

    /**
     * Initialize video media stream.
     * 
     * @param peerConnectionFactory
     */
    private MediaStream initVideo(PeerConnectionFactory peerConnectionFactory) {
        MediaStream mediaStream = null;

        // Open video camera
        VideoCapturer videoCapturer;
        // The front camera is preferred; if create returns null for it, the back camera is tried
        // next.
        videoCapturer = VideoCapturerAndroid.create(CameraEnumerationAndroid.getNameOfFrontFacingDevice());
        if (videoCapturer == null) {
            videoCapturer = VideoCapturerAndroid.create(CameraEnumerationAndroid.getNameOfBackFacingDevice());
        }
        // Video stream format
        MediaConstraints videoConstraints = new MediaConstraints();

        // Without any camera, both device names and a non-fatal exception go to Crashlytics and
        // null is returned, so init shows the error dialog.
        if (videoCapturer != null) {
            videoSource = peerConnectionFactory.createVideoSource(videoCapturer, videoConstraints);
            VideoTrack localVideoTrack = peerConnectionFactory.createVideoTrack(VIDEO_TRACK_ID, videoSource);

            // Just audio stream
            MediaConstraints audioConstraints = new MediaConstraints();
            AudioSource audioSource = peerConnectionFactory.createAudioSource(audioConstraints);
            AudioTrack localAudioTrack = peerConnectionFactory.createAudioTrack(AUDIO_TRACK_ID, audioSource);

            // The remote renderer is only created after the local one succeeded; if either is null
            // no stream is built and initVideo returns null, although the sources were already
            // created.
            VideoRenderer localRenderer = createVideoRenderer(R.id.localVideo);
            if (localRenderer != null) {
                remoteRenderer = createVideoRenderer(R.id.remoteVideo);

                if (remoteRenderer != null) {
                    // Show camera
                    localVideoTrack.addRenderer(localRenderer);

                    // Reached only with a camera and both renderers, so a non-null result always
                    // carries one video and one audio track.
                    mediaStream = peerConnectionFactory.createLocalMediaStream(LOCAL_MEDIA_STREAM_ID);
                    mediaStream.addTrack(localVideoTrack);
                    mediaStream.addTrack(localAudioTrack);
                }
            }
        } else {
            Crashlytics.log("FrontFacingDevice: " + CameraEnumerationAndroid.getNameOfFrontFacingDevice());
            Crashlytics.log("BackFacingDevice: " + CameraEnumerationAndroid.getNameOfBackFacingDevice());
            Crashlytics.logException(new RuntimeException("Can't init camera: VideoCapturer is null"));
        }

        return mediaStream;
    }

    /**
     * Creates the connection with one TURN server and default constraints, wires the observer that
     * sends local ICE candidates and shows the remote stream, then adds the local stream.
     */
    private void createPeerConnection(PeerConnectionFactory peerConnectionFactory, MediaStream mediaStream) {
        // Create ICE servers list
        List<PeerConnection.IceServer> iceServers = Arrays.asList(new PeerConnection.IceServer("turn:turn.relay.example:3478", "TURN_USERNAME", "TURN_PASSWORD"));

        // Create PeerConnection
        MediaConstraints pcConstraints = new MediaConstraints();
        // Observer callbacks may arrive on WebRTC's own threads, which is why onAddStream switches
        // to the UI thread before touching the renderer.
        peerConnection = peerConnectionFactory.createPeerConnection(iceServers, pcConstraints, new PeerConnection.Observer() {

            @Override
            public void onSignalingChange(PeerConnection.SignalingState signalingState) {
                Logger.info("onSignalingChange: " + signalingState);
            }

            @Override
            public void onIceConnectionChange(final PeerConnection.IceConnectionState iceConnectionState) {
                Logger.info("onIceConnectionChange: " + iceConnectionState);
            }

            @Override
            public void onIceConnectionReceivingChange(boolean b) {
                Logger.info("onIceConnectionReceivingChange: " + b);
            }

            @Override
            public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
                Logger.info("onIceGatheringChange: " + iceGatheringState);
            }

            @Override
            public void onIceCandidate(IceCandidate iceCandidate) {
                Logger.info("onIceCandidate: " + iceCandidate);

                // Send ICE message
                VideoControlMessage message = new VideoControlMessage("ice-candidate");
                message.addData("sdp", iceCandidate.sdp);
                message.addData("sdp-mid", iceCandidate.sdpMid);
                message.addData("sdp-line-index", Integer.toString(iceCandidate.sdpMLineIndex));
                // Each candidate is sent as soon as it is gathered, with all fields as strings
                // matching the parsing in the receive callback; a failed send is only logged and
                // not retried.
                messageService.sendMessage(chatId, message, new MessageSendCallback() {

                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error("Error sending ICE candidate", e);
                    }
                });
            }

            @Override
            public void onAddStream(final MediaStream mediaStream) {
                Logger.info("onAddStream: " + mediaStream);
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a stream with exactly one video and one audio track is shown; any
                        // other stream is logged but never rendered.
                        if (mediaStream.videoTracks.size() == 1 && mediaStream.audioTracks.size() == 1) {
                            Logger.info("videoTrack.addRenderer(remoteRenderer)");
                            VideoTrack videoTrack = mediaStream.videoTracks.get(0);
                            videoTrack.setEnabled(true);
                            videoTrack.addRenderer(remoteRenderer);
                        }
                    }
                });
            }

            @Override
            public void onRemoveStream(MediaStream mediaStream) {
                Logger.info("onRemoveStream");
            }

            @Override
            public void onDataChannel(DataChannel dataChannel) {
                Logger.info("onDataChannel");
            }

            @Override
            public void onRenegotiationNeeded() {
                Logger.info("onRenegotiationNeeded");
            }

        });

        // The stream must be on the connection before offer() or answer() so the generated
        // description includes the local tracks.
        peerConnection.addStream(mediaStream);
    }

    /**
     * Create a video renderer for the given view.
     * 
     * @param id
     */
    private VideoRenderer createVideoRenderer(int id) {
        // Get video view from UI and initialize it
        GLSurfaceView videoView = (GLSurfaceView) context.findViewById(id);
        // Binds VideoRendererGui to this view; the runnable only logs.
        VideoRendererGui.setView(videoView, new Runnable() {
            @Override
            public void run() {
                Logger.info("VideoRendererGui ready!");
            }
        });

        // Configure renderer
        VideoRenderer renderer = null;
        // Any exception here yields a null renderer, which makes initVideo return null and init
        // show the camera error dialog.
        try {
            // Position and size are percentages of the view, so 0, 0, 100, 100 fills it; the last
            // argument mirrors the image.
            renderer = VideoRendererGui.createGui(0, 0, 100, 100, RendererCommon.ScalingType.SCALE_ASPECT_FILL, true);
        } catch (Exception ex) {
            // Continue through
        }
        return renderer;
    }

    /**
     * Starts negotiation: createOffer, then setLocalDescription, then sends the description as a
     * "description" message; the peer's answer comes back through the receive callback. Does
     * nothing before init has created the connection, and creation or set failures are silently
     * ignored.
     */
    public void offer() {
        if (peerConnection != null) {
            peerConnection.createOffer(new SdpObserver() {
                @Override
                public void onCreateSuccess(final SessionDescription sessionDescription) {
                    // The offer is sent only after it is set locally, so the peer never receives a
                    // description this side failed to apply.
                    peerConnection.setLocalDescription(new SdpObserver() {
                        @Override
                        public void onCreateSuccess(SessionDescription sessionDescription) {
                            // Not used
                        }

                        @Override
                        public void onSetSuccess() {
                            // Send offer
                            VideoControlMessage message = new VideoControlMessage("description");
                            // Uses the offer from createOffer; the parameter of the inner
                            // onCreateSuccess is a separate, unused value.
                            message.addData("session-type", sessionDescription.type.canonicalForm());
                            message.addData("session-description", sessionDescription.description);
                            messageService.sendMessage(chatId, message, new MessageSendCallback() {

                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Logger.error("Error sending offer's local description", e);
                                }
                            });
                        }

                        @Override
                        public void onCreateFailure(String s) {
                            // Not used
                        }

                        @Override
                        public void onSetFailure(String s) {
                            // Not used
                        }
                    }, sessionDescription);
                }

                @Override
                public void onSetSuccess() {
                    // Not used
                }

                @Override
                public void onCreateFailure(String s) {
                    // Not used
                }

                @Override
                public void onSetFailure(String s) {
                    // Not used
                }
            }, new MediaConstraints());
        }
    }

    /**
     * Only called from onSetSuccess after a remote OFFER was set, so peerConnection is non-null
     * here; the mandatory constraints ask to receive both audio and video.
     */
    private void answer() {
        MediaConstraints mediaConstraints = new MediaConstraints();
        mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        peerConnection.createAnswer(new SdpObserver() {
            @Override
            public void onCreateSuccess(final SessionDescription sessionDescription) {
                peerConnection.setLocalDescription(new SdpObserver() {
                    @Override
                    public void onCreateSuccess(SessionDescription sessionDescription) {
                        // Not used
                    }

                    @Override
                    public void onSetSuccess() {
                        // Send answer
                        VideoControlMessage message = new VideoControlMessage("description");
                        message.addData("session-type", sessionDescription.type.canonicalForm());
                        message.addData("session-description", sessionDescription.description);
                        // The offerer sets this as its remote description; its type is ANSWER, so
                        // the offerer does not answer back.
                        messageService.sendMessage(chatId, message, new MessageSendCallback() {

                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                Logger.error("Error sending answer's local description", e);
                            }
                        });
                    }

                    @Override
                    public void onCreateFailure(String s) {
                        // Not used
                    }

                    @Override
                    public void onSetFailure(String s) {
                        // Not used
                    }
                }, sessionDescription);
            }

            @Override
            public void onSetSuccess() {
                // Not used
            }

            @Override
            public void onCreateFailure(String s) {
                // Not used
            }

            @Override
            public void onSetFailure(String s) {
                // Not used
            }
        }, mediaConstraints);
    }

    /**
     * Pauses camera capture; the flag is set even when no source exists, and restart() clears it.
     */
    public void stop() {
        // No video source exists when the camera could not be initialized
        if (videoSource != null) {
            videoSource.stop();
        }
        videoSourceStopped = true;
    }

    public void restart() {
        // Restarting only a stopped source avoids restarting one that is still running; after
        // stop() then restart() the flag is false again.
        if (videoSource != null && videoSourceStopped) {
            videoSource.restart();
        }
        videoSourceStopped = false;
    }

    /**
     * Closes the peer connection only; the camera source is paused by stop(), not released here.
     */
    public void disconnect() {
        if (peerConnection != null) {
            peerConnection.close();
        }
    }

}
