/*
 * Wraps the app's REST API behind one injectable service and turns each call's asynchronous
 * outcome into an event on the shared bus or into a caller-supplied callback. The constructor
 * builds a Retrofit adapter whose client runs over a TLS socket factory built from a bundled
 * keystore, and whose interceptor attaches the stored session cookie to each request. Responses
 * pass through AuthenticationClient, which rejects 401 statuses and saves any Set-Cookie value
 * into Configuration, so the next request carries it. Most public methods make one RestService
 * call and post a matching Result or Error object; the powerup and video-invite methods hand the
 * caller's Retrofit callback straight through.
 */
package net.elsavex.data.service;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.otto.Bus;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import net.elsavex.R;
import net.elsavex.application.ElsaVexApplication;
import net.elsavex.configuration.Configuration;
import net.elsavex.constant.Constants;
import net.elsavex.data.dto.Chat;
import net.elsavex.data.dto.ChatRating;
import net.elsavex.data.dto.ChatStats;
import net.elsavex.data.dto.ImageUploaded;
import net.elsavex.data.dto.Message;
import net.elsavex.data.dto.Paged;
import net.elsavex.data.dto.Powerup;
import net.elsavex.data.dto.PowerupRequest;
import net.elsavex.data.dto.Sex;
import net.elsavex.data.dto.SexPreference;
import net.elsavex.data.dto.User;
import net.elsavex.data.dto.UserProfile;
import net.elsavex.data.error.CloseVideoChatError;
import net.elsavex.data.error.DeleteChatError;
import net.elsavex.data.error.GetChatError;
import net.elsavex.data.error.GetChatStatsError;
import net.elsavex.data.error.GetChatsError;
import net.elsavex.data.error.GetMessagesError;
import net.elsavex.data.error.GetUserProfileError;
import net.elsavex.data.error.LoginError;
import net.elsavex.data.error.NewChatError;
import net.elsavex.data.error.NewImageMessageError;
import net.elsavex.data.error.NewMessageError;
import net.elsavex.data.error.RateChatError;
import net.elsavex.data.error.RegisterAppSharedError;
import net.elsavex.data.error.ReportImageError;
import net.elsavex.data.error.UploadUserImageError;
import net.elsavex.data.result.CloseVideoChatResult;
import net.elsavex.data.result.DeleteChatResult;
import net.elsavex.data.result.GetChatResult;
import net.elsavex.data.result.GetChatStatsResult;
import net.elsavex.data.result.GetChatsResult;
import net.elsavex.data.result.GetMessagesResult;
import net.elsavex.data.result.GetUserProfileResult;
import net.elsavex.data.result.LoginResult;
import net.elsavex.data.result.NewChatResult;
import net.elsavex.data.result.NewImageMessageResult;
import net.elsavex.data.result.NewMessageResult;
import net.elsavex.data.result.RateChatResult;
import net.elsavex.data.result.ReportImageResult;
import net.elsavex.data.result.UploadUserImageResult;
import net.elsavex.exception.NotAuthenticatedException;
import net.elsavex.log.Logger;
import net.elsavex.powerups.PowerupFrom;
import net.elsavex.util.Util;
import net.elsavex.video.VideoControlMessage;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Client;
import retrofit.client.Header;
import retrofit.client.OkClient;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

/**
 * Meant to be one shared instance, so the cookie flow and the REST adapter built in the
 * constructor are shared by all callers.
 */
@Singleton
public class DataService {

    /**
     * Receives every Result and Error event posted by the wrapper methods; field injection fills
     * it after the constructor has run.
     */
    @Inject
    public Bus bus;

    /**
     * Holds the session cookie that the interceptor reads before each request and
     * storeCookieFromResponse overwrites after it.
     */
    @Inject
    Configuration config;

    /**
     * Plain success or failure callback, used by updateGcmId in place of a bus event.
     */
    public static interface DataCallback<T> {

        void onError(Throwable t);

        void onSuccess(T data);
    }

    /**
     * Retrofit generates the implementation; each method takes a Callback, so the request runs
     * asynchronously and the paths resolve against Constants.HTTPS_URL.
     */
    public interface RestService {

        @POST("/users")
        void loginUser(@Body User user, Callback<User> cb);

        /**
         * Both query flags are fixed in the path, so every call asks for pending chats and chats
         * closed by others.
         */
        @GET("/chats?pending=true&closedByOthers=true")
        void getChats(Callback<Paged<Chat>> cb);

        @GET("/chats/{id}")
        void getChat(@Path("id") long chatId, Callback<Chat> cb);

        /**
         * The after query is a cursor: only messages newer than lastMessageId are requested.
         */
        @GET("/chats/{id}/messages")
        void getMessages(@Path("id") long chatId, @Query("after") long lastMessageId, Callback<Paged<Message>> cb);

        @POST("/chats/{id}/messages")
        void newMessage(@Path("id") long chatId, @Body Message message, @Query("after") long afterMessageId, Callback<Paged<Message>> cb);

        @POST("/chats")
        void newChat(Callback<Void> cb);

        @POST("/gcm")
        void updateGcmId(@Body String regId, Callback<Void> cb);

        @DELETE("/chats/{id}")
        void deleteChat(@Path("id") long chatId, Callback<Void> cb);

        /**
         * Sent as a multipart body with the image file as one part and the rotation value as
         * another.
         */
        @Multipart
        @POST("/users/image")
        void uploadUserImage(@Part("image") TypedFile image, @Part("rotation") int rotation, Callback<ImageUploaded> cb);

        @POST("/chats/{id}/rate")
        void rateChat(@Path("id") long chatId, @Body ChatRating chatRating, Callback<Void> cb);

        @GET("/stats/general")
        void getChatStats(Callback<ChatStats> cb);

        /**
         * The report type travels as a query parameter, with the image identified only by its UUID
         * in the path.
         */
        @POST("/reports/images/{uuid}")
        void reportImage(@Path("uuid") String imageUuid, @Query("type") String reportType, Callback<Void> cb);

        @Multipart
        @POST("/chats/{id}/images")
        void newImageMessage(@Path("id") long chatId, @Part("image") TypedFile image, @Part("rotation") int rotation, Callback<ImageUploaded> cb);

        @GET("/users/profile")
        void getUserProfile(Callback<UserProfile> cb);

        @GET("/powerups")
        void getPowerups(@Query("from") String from, @Query("lang") String language, Callback<Paged<Powerup>> cb);

        @POST("/powerups")
        void usePowerup(@Body PowerupRequest powerupRequest, Callback<Powerup> cb);

        @POST("/users/appShared")
        void registerAppShared(Callback<Void> cb);

        @POST("/video/{id}")
        void inviteVideoChat(@Path("id") long chatId, Callback<Void> cb);

        @POST("/video/{id}/accept")
        void acceptVideoChat(@Path("id") long chatId, Callback<Void> cb);

        @POST("/video/{id}/messages")
        void sendVideoControlMessage(@Path("id") long chatId, @Body VideoControlMessage message, Callback<Void> cb);

        @DELETE("/video/{id}")
        void closeVideoChat(@Path("id") long chatId, Callback<Void> cb);
    }

    /**
     * Built once in the constructor from the RestAdapter and used by every public method.
     */
    private final RestService service;
    private ElsaVexApplication application;

    /**
     * Builds a TLS socket factory whose trust managers take their anchors from the certificates in
     * the bundled BKS raw resource, so server certificates are checked against that store. It
     * reads resources through the application field, which must already be set.
     */
    private SSLSocketFactory newSslSocketFactory() {
        try {

            // Get an instance of the Bouncy Castle KeyStore format
            KeyStore trusted = KeyStore.getInstance("BKS");
            // Get the raw resource, which contains the keystore with
            // the trusted certificates
            InputStream in = application.getResources().openRawResource(R.raw.mystore);
            // Initialize the keystore with the provided trusted certificates
            // Provide the password of the keystore
            trusted.load(in, "secret".toCharArray());

            // Trust managers built from the keystore verify the server certificate.
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
            tmf.init(trusted);
            final SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered; a null SecureRandom lets
            // the platform pick its default.
            context.init(null, tmf.getTrustManagers(), null);

            return context.getSocketFactory();
        } catch (Exception e) {
            // Any failure here, such as a missing resource, a failed keystore load or an
            // unsupported store type, becomes unchecked and aborts construction of the service.
            throw new RuntimeException(e);
        }
    }

    /**
     * The order matters: the application must be stored before the AuthenticationClient below
     * calls newSslSocketFactory, which reads it.
     */
    @Inject
    public DataService(ElsaVexApplication application) {
        this.application = application;

        // Sex and SexPreference go on the wire through their own adapters, as codes rather than
        // Gson's default enum or object form.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Sex.class, new SexGsonAdapter())
                .registerTypeAdapter(SexPreference.class, new SexPreferenceGsonAdapter())
                .create();

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        // Runs on every request, not at construction, so it sees the config that
                        // field injection sets after the constructor, and always the latest stored
                        // cookie.
                        String cookie = config.getCookie();
                        // A null or empty cookie means no session yet, so no Cookie header is
                        // sent.
                        if (cookie != null && !cookie.equals("")) {
                            request.addHeader("Cookie", cookie);
                        }
                    }
                })
                .setEndpoint(Constants.HTTPS_URL)
                .setClient(new AuthenticationClient())
                .setConverter(new GsonConverter(gson))
                .build();

        this.service = restAdapter.create(RestService.class);
    }

    /**
     * On success the cookie in the login response has already been saved by AuthenticationClient
     * before LoginResult is posted.
     */
    public void loginUser(User user) {
        service.loginUser(user, new Callback<User>() {
            @Override
            public void success(User user, Response response) {
                bus.post(new LoginResult(user));
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                bus.post(new LoginError(retrofitError));
            }
        });
    }

    /**
     * Same pattern as the other wrappers: one async call, then exactly one bus event, a result on
     * success or an error carrying the RetrofitError on failure.
     */
    public void getChats() {
        service.getChats(new Callback<Paged<Chat>>() {
            @Override
            public void success(Paged<Chat> result, Response response) {
                bus.post(new GetChatsResult(result));
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                bus.post(new GetChatsError(retrofitError));
            }
        });
    }

    public void getChat(long chatId) {
        service.getChat(chatId, new Callback<Chat>() {
            @Override
            public void success(Chat chat, Response response) {
                bus.post(new GetChatResult(chat));
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                bus.post(new GetChatError(retrofitError));
            }
        });
    }

    /**
     * lastMessageId is copied into the result so subscribers know which cursor the page answers;
     * for example a call with 42 posts a result tagged 42 holding messages after 42.
     */
    public void getMessages(long chatId, final long lastMessageId) {
        service.getMessages(chatId, lastMessageId, new Callback<Paged<Message>>() {
            @Override
            public void success(Paged<Message> result, Response response) {
                bus.post(new GetMessagesResult(result, lastMessageId));
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                bus.post(new GetMessagesError(retrofitError));
            }
        });
    }

    /**
     * Wraps the text in a new Message body; the reply is the page of messages after
     * afterMessageId, tagged with that id the same way getMessages tags its results.
     */
    public void newMessage(long chatId, String message, final long afterMessageId) {
        Message m = new Message();
        m.setMessage(message);
        service.newMessage(chatId, m, afterMessageId, new Callback<Paged<Message>>() {
            @Override
            public void success(Paged<Message> result, Response response) {
                bus.post(new NewMessageResult(result, afterMessageId));
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                bus.post(new NewMessageError(retrofitError));
            }
        });
    }

    /**
     * Writes the bytes to a file through Util.byteArrayToFile and sends it as image/jpeg with the
     * given rotation.
     */
    public void newImageMessage(long chatId, byte[] imageData, int rotation, long afterMessageId) {
        try {
            TypedFile file = new TypedFile("image/jpeg", Util.byteArrayToFile(imageData, application));

            service.newImageMessage(chatId, file, rotation, new Callback<ImageUploaded>() {
                @Override
                public void success(ImageUploaded imageUploaded, Response response) {
                    bus.post(new NewImageMessageResult(imageUploaded));
                }

                @Override
                public void failure(RetrofitError error) {
                    Logger.error("Uploading message image", error);
                    bus.post(new NewImageMessageError(error));
                }
            });
        } catch (IOException e) {
            Logger.error("IO error while preparing image for sending", e);
            // No RetrofitError exists for a local write failure, so the error event carries null
            // and subscribers must handle a null cause.
            bus.post(new NewImageMessageError(null));
        }
    }

    public void newChat() {
        service.newChat(new Callback<Void>() {
            @Override
            public void success(Void v, Response response) {
                bus.post(new NewChatResult());
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                bus.post(new NewChatError(retrofitError));
            }
        });
    }

    public void deleteChat(long chatId) {
        service.deleteChat(chatId, new Callback<Void>() {
            @Override
            public void success(Void v, Response response) {
                bus.post(new DeleteChatResult());
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                bus.post(new DeleteChatError(retrofitError));
            }
        });
    }

    /**
     * Reports through the given DataCallback instead of the bus; success passes null because the
     * response has no body.
     */
    public void updateGcmId(String regId, final DataCallback<Void> callback) {
        service.updateGcmId(regId, new Callback<Void>() {
            @Override
            public void success(Void aVoid, Response response) {
                callback.onSuccess(null);
            }

            @Override
            public void failure(RetrofitError error) {
                Logger.error("Updating GCM id", error);
                callback.onError(error);
            }
        });
    }

    /**
     * Uploads the user's own image in the same way newImageMessage does; a local write failure is
     * logged and posted as an error event with a null cause, not thrown to the caller.
     */
    public void uploadImage(byte[] imageData, int rotation) throws IOException {
        try {
            TypedFile file = new TypedFile("image/jpeg", Util.byteArrayToFile(imageData, application));

            service.uploadUserImage(file, rotation, new Callback<ImageUploaded>() {

                @Override
                public void success(ImageUploaded imageUploaded, Response response) {
                    bus.post(new UploadUserImageResult(imageUploaded));
                }

                @Override
                public void failure(RetrofitError error) {
                    Logger.error("Uploading user image", error);
                    bus.post(new UploadUserImageError(error));
                }
            });
        } catch (IOException e) {
            Logger.error("IO error while preparing image for sending", e);
            bus.post(new UploadUserImageError(null));
        }
    }

    /**
     * Scans every header and overwrites the stored cookie for each one named exactly Set-Cookie,
     * so with two such headers the second value is the one kept. The name match is case-sensitive.
     */
    private void storeCookieFromResponse(Response response) {
        if (response.getHeaders() != null) {
            for (Header header : response.getHeaders()) {
                String name = header.getName();
                if (name != null && name.equals("Set-Cookie")) {

                    config.setCookie(header.getValue());
                }
            }
        }
    }

    /**
     * A Retrofit Client decorator around OkHttp that adds the custom socket factory and the
     * post-response session handling.
     */
    class AuthenticationClient implements Client {

        Client delegate;

        public AuthenticationClient() {
            OkHttpClient okClient = new OkHttpClient();
            // Every connection made by this client uses the keystore-backed factory; a failure
            // there propagates out of the DataService constructor.
            okClient.setSslSocketFactory(newSslSocketFactory());
            delegate = new OkClient(okClient);
        }

        @Override
        public Response execute(Request request) throws IOException {
            Response response = delegate.execute(request);

            // The 401 check comes first, so a rejected response throws before any cookie from it
            // is stored.
            if (response.getStatus() == 401) {
                throw new NotAuthenticatedException();
            }
            storeCookieFromResponse(response);

            return response;
        }
    }

    /**
     * Wraps the points value in a ChatRating body for the rate endpoint.
     */
    public void rateChat(long chatId, int points) {
        ChatRating chatRating = new ChatRating(points);
        service.rateChat(chatId, chatRating, new Callback<Void>() {
            @Override
            public void success(Void v, Response response) {
                bus.post(new RateChatResult());
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                bus.post(new RateChatError(retrofitError));
            }
        });
    }

    public void getChatStats() {
        service.getChatStats(new Callback<ChatStats>() {
            @Override
            public void success(ChatStats result, Response response) {
                bus.post(new GetChatStatsResult(result));
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                bus.post(new GetChatStatsError(retrofitError));
            }
        });
    }

    public void reportImage(String imageUuid, String reportType) {
        service.reportImage(imageUuid, reportType, new Callback<Void>() {
            @Override
            public void success(Void v, Response response) {
                bus.post(new ReportImageResult());
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                bus.post(new ReportImageError(retrofitError));
            }
        });
    }

    public void getUserProfile() {
        service.getUserProfile(new Callback<UserProfile>() {
            @Override
            public void success(UserProfile result, Response response) {
                bus.post(new GetUserProfileResult(result));
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                bus.post(new GetUserProfileError(retrofitError));
            }
        });
    }

    /**
     * Sends the device's default locale language, for example "en", along with the code of the
     * requested source; the caller's callback receives the raw result.
     */
    public void getPowerups(PowerupFrom from, Callback<Paged<Powerup>> cb) {
        service.getPowerups(from.getCode(), Locale.getDefault().getLanguage(), cb);
    }

    /**
     * Passes the caller's callback through, so outcomes reach it directly rather than the bus.
     */
    public void usePowerup(PowerupRequest powerupRequest, Callback<Powerup> cb) {
        service.usePowerup(powerupRequest, cb);
    }

    /**
     * Only failures are reported; a successful response posts nothing.
     */
    public void registerAppShared() {
        service.registerAppShared(new Callback<Void>() {
            @Override
            public void success(Void aVoid, Response response) {
                // We don't care about response
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                bus.post(new RegisterAppSharedError(retrofitError));
            }
        });
    }

    /**
     * The video methods hand the caller's callback straight to Retrofit, with no bus event.
     */
    public void inviteVideoChat(long chatId, Callback<Void> cb) {
        service.inviteVideoChat(chatId, cb);
    }

    public void acceptVideoChat(long chatId, Callback<Void> cb) {
        service.acceptVideoChat(chatId, cb);
    }

    public void sendVideoControlMessage(long chatId, VideoControlMessage message, Callback<Void> cb) {
        service.sendVideoControlMessage(chatId, message, cb);
    }

    /**
     * Unlike the other video calls, closing reports through the bus with CloseVideoChatResult or
     * CloseVideoChatError.
     */
    public void closeVideoChat(long id) {
        service.closeVideoChat(id, new Callback<Void>() {
            @Override
            public void success(Void result, Response response) {
                bus.post(new CloseVideoChatResult());
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                bus.post(new CloseVideoChatError(retrofitError));
            }
        });
    }
}
