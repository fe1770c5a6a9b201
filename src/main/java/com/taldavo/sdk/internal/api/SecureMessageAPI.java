/*
 * Declares the Retrofit endpoints for secure messaging: loading contacts, paging through inbox and
 * sent folders, asking for changes since a point in time, reading, marking read, deleting and
 * sending messages. Each call carries the Authorization header value and a caller-built URL, asks
 * for JSON and returns a Call that runs only when executed or enqueued. Sending is the only
 * multipart request; the others pass query parameters or nothing. Null query values and null parts
 * are left out of the request.
 */
package com.taldavo.sdk.internal.api;

import com.taldavo.sdk.internal.entity.wrapper.IdWrapper;
import com.taldavo.sdk.internal.entity.wrapper.InboxWrapper;
import com.taldavo.sdk.internal.entity.wrapper.MessageDetailWrapper;
import com.taldavo.sdk.internal.entity.wrapper.SecureMessageContactsWrapper;
import com.taldavo.sdk.internal.entity.wrapper.SentMessagesWrapper;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface SecureMessageAPI {

    /**
     * Loads the contact list; nothing beyond the URL and authorization is sent.
     */
    @Headers("Accept: application/json")
    @GET
    Call<SecureMessageContactsWrapper> getContacts(@Header("Authorization") String authorization,
                                                                    @Url String fullPath);

    /**
     * Paging is controlled by startIndex and maxResults, both boxed, so null drops either one; for
     * example startIndex 20 with maxResults 10 and a null since sends only
     * startIndex=20&maxResults=10.
     */
    @Headers("Accept: application/json")
    @GET
    Call<InboxWrapper> getInboxMessages(@Header("Authorization") String authorization,
                                                         @Url String fullPath,
                                                         @Query("startIndex") Integer startIndex,
                                                         @Query("maxResults") Integer maxResults,
                                                         @Query("since") String since);

    /**
     * messageType is the only query parameter, so the message itself is picked by fullPath.
     */
    @Headers("Accept: application/json")
    @GET
    Call<MessageDetailWrapper> getMessageDetail(@Header("Authorization") String authorization,
                                                                 @Url String fullPath,
                                                                 @Query("messageType") String messageType);

    /**
     * Unlike getInboxMessages this takes no paging values, only since, and decodes into the same
     * inbox wrapper.
     */
    @Headers("Accept: application/json")
    @GET
    Call<InboxWrapper> getInboxMessagesChanges(@Header("Authorization") String authorization,
                                                                @Url String fullPath,
                                                                @Query("since") String since);

    /**
     * Same paging scheme as getInboxMessages, applied to the sent folder.
     */
    @Headers("Accept: application/json")
    @GET
    Call<SentMessagesWrapper> getSentMessages(@Header("Authorization") String authorization,
                                                               @Url String fullPath,
                                                               @Query("startIndex") Integer startIndex,
                                                               @Query("maxResults") Integer maxResults,
                                                               @Query("since") String since);

    /**
     * Sent-folder counterpart of getInboxMessagesChanges, filtered only by since.
     */
    @Headers("Accept: application/json")
    @GET
    Call<SentMessagesWrapper> getSentMessagesChanges(@Header("Authorization") String authorization,
                                                                      @Url String fullPath,
                                                                      @Query("since") String since);

    /**
     * A DELETE whose response is still decoded into a message detail; the Java parameter type is
     * sent under the name messageType.
     */
    @Headers("Accept: application/json")
    @DELETE
    Call<MessageDetailWrapper> removeMessage(@Header("Authorization") String authorization,
                                                              @Url String fullPath,
                                                              @Query("messageType") String type);

    /**
     * A PUT with no body parameter, so Retrofit sends an empty request body and the message is
     * chosen by fullPath alone.
     */
    @Headers("Accept: application/json")
    @PUT
    Call<MessageDetailWrapper> updateMessageRead(@Header("Authorization") String authorization,
                                                                  @Url String fullPath);

    /**
     * Each argument becomes its own multipart part named by its annotation and carrying the
     * RequestBody's own media type; a null argument adds no part, so the attachment, contentType
     * and filename parts can be left null for a message without a file. The attachment part has no
     * filename in its headers; the file name travels as its own part. The response yields the new
     * message's id.
     */
    @Multipart
    @Headers("Accept: application/json")
    @POST
    Call<IdWrapper> sendMessage(@Header("Authorization") String authorization,
                                @Url String fullPath,
                                @Part("toList") RequestBody to,
                                @Part("subject") RequestBody subject,
                                @Part("topicType") RequestBody topicType,
                                @Part("body") RequestBody body,
                                @Part("sourceMessageId") RequestBody sourceMessageId,
                                @Part("actionType") RequestBody actionType,
                                @Part("sourceMessageType") RequestBody sourceMessageType,
                                @Part("attachment") RequestBody attachment,
                                @Part("contentType") RequestBody contentType,
                                @Part("filename") RequestBody filename,
                                @Part("attachHealthSummary") RequestBody attachHealthSummary);
}
