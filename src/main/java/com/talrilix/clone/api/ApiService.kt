/*
 * Declares the server's REST endpoints as suspend functions, which RetrofitClient turns into HTTP
 * calls on its shared client carrying the stored Bearer token. Each returns a Retrofit Response,
 * so non-2xx statuses reach the caller as unsuccessful responses rather than exceptions, while
 * network failures still throw. Multipart uploads send the video or photo as a file part with its
 * own form name. getPlans parses a JSON object into a map keyed by its property names.
 */
package com.talrilix.clone.api

import com.talrilix.clone.data.AdminPayment
import com.talrilix.clone.data.AdminResetPasswordRequest
import com.talrilix.clone.data.Announcement
import com.talrilix.clone.data.AuthResponse
import com.talrilix.clone.data.BuyPlanRequest
import com.talrilix.clone.data.BuyPlanResponse
import com.talrilix.clone.data.ChangePasswordRequest
import com.talrilix.clone.data.ForgotPasswordQuestionRequest
import com.talrilix.clone.data.ForgotPasswordResetRequest
import com.talrilix.clone.data.GoLiveRequest
import com.talrilix.clone.data.LoginRequest
import com.talrilix.clone.data.MessageResponse
import com.talrilix.clone.data.MonthPlanUsage
import com.talrilix.clone.data.Payment
import com.talrilix.clone.data.Plan
import com.talrilix.clone.data.PlanStatus
import com.talrilix.clone.data.ProfileResponse
import com.talrilix.clone.data.RejectPaymentRequest
import com.talrilix.clone.data.RenameVideoRequest
import com.talrilix.clone.data.SecurityQuestionResponse
import com.talrilix.clone.data.SetAnnouncementRequest
import com.talrilix.clone.data.SignupRequest
import com.talrilix.clone.data.Stream
import com.talrilix.clone.data.Video

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path

/**
 * Paths have no leading slash, so each resolves below the base URL's own path instead of replacing
 * it.
 */
interface ApiService {
    // ---- Auth ----
    @POST("api/auth/signup")
    suspend fun signup(@Body body: SignupRequest): Response<AuthResponse>

    /**
     * Wrong credentials arrive as an unsuccessful Response; with no token stored, a 401 here skips
     * RetrofitClient's session reset and redirect.
     */
    @POST("api/auth/login")
    suspend fun login(@Body body: LoginRequest): Response<AuthResponse>

    @PUT("api/auth/change-password")
    suspend fun changePassword(@Body body: ChangePasswordRequest): Response<MessageResponse>

    /**
     * This is the first forgot-password step; resetPasswordWithSecurityAnswer is the separate
     * reset call that follows it.
     */
    @POST("api/auth/forgot-password/question")
    suspend fun getSecurityQuestion(@Body body: ForgotPasswordQuestionRequest): Response<SecurityQuestionResponse>

    @POST("api/auth/forgot-password/reset")
    suspend fun resetPasswordWithSecurityAnswer(@Body body: ForgotPasswordResetRequest): Response<MessageResponse>

    /**
     * Each part is optional: a null part is left out of the request, and the server keeps that
     * stored value. The photo part carries its own form name and file body, while name and dob are
     * plain text parts under the names given here.
     */
    @Multipart
    @PUT("api/auth/profile")
    suspend fun updateProfile(
        @Part("name") name: RequestBody?,
        @Part("dob") dob: RequestBody?,
        @Part photo: MultipartBody.Part?
    ): Response<ProfileResponse>

    // ---- Videos ----
    @Multipart
    @POST("api/videos")
    suspend fun uploadVideo(
        @Part video: MultipartBody.Part,
        @Part("title") title: RequestBody
    ): Response<Video>

    /**
     * Gson fills the list from a JSON array, and an empty array gives an empty list.
     */
    @GET("api/videos")
    suspend fun listVideos(): Response<List<Video>>

    /**
     * Retrofit percent-encodes the id before placing it in the path, so it stays one segment.
     */
    @PUT("api/videos/{id}")
    suspend fun renameVideo(@Path("id") id: String, @Body body: RenameVideoRequest): Response<Video>

    /**
     * Uses the same path as renameVideo and differs only by HTTP method.
     */
    @DELETE("api/videos/{id}")
    suspend fun deleteVideo(@Path("id") id: String): Response<MessageResponse>

    // ---- Streams ----
    @POST("api/streams")
    suspend fun goLive(@Body body: GoLiveRequest): Response<Stream>

    /**
     * Stops the stream named by the id in the path; the request carries no body.
     */
    @POST("api/streams/{id}/stop")
    suspend fun stopStream(@Path("id") id: String): Response<MessageResponse>

    @GET("api/streams")
    suspend fun listStreams(): Response<List<Stream>>

    // ---- Announcement ----
    @GET("api/announcement/active")
    suspend fun getActiveAnnouncement(): Response<Announcement>

    /**
     * Shares its path with clearAnnouncement below; POST sends the new announcement, and DELETE
     * carries no body.
     */
    @POST("api/admin/announcement")
    suspend fun setAnnouncement(@Body body: SetAnnouncementRequest): Response<Announcement>

    @DELETE("api/admin/announcement")
    suspend fun clearAnnouncement(): Response<MessageResponse>

    // ---- Admin password reset ----
    @POST("api/admin/users/reset-password")
    suspend fun adminResetPassword(@Body body: AdminResetPasswordRequest): Response<MessageResponse>

    // ---- Plans & usage ----
    @GET("api/admin/usage/month-plan")
    suspend fun listMonthPlanUsage(): Response<List<MonthPlanUsage>>

    // ---- Payments (user) ----
    @GET("api/payments/plans")
    suspend fun getPlans(): Response<Map<String, Plan>>

    @POST("api/payments/buy")
    suspend fun buyPlan(@Body body: BuyPlanRequest): Response<BuyPlanResponse>

    /**
     * Returns one PlanStatus object, unlike listMyPayments, which returns the full list of Payment
     * records.
     */
    @GET("api/payments/status")
    suspend fun getPlanStatus(): Response<PlanStatus>

    @GET("api/payments/mine")
    suspend fun listMyPayments(): Response<List<Payment>>

    // ---- Payments (admin) ----
    @GET("api/admin/payments/pending")
    suspend fun listPendingPayments(): Response<List<AdminPayment>>

    /**
     * Approval sends only the id in the path, while rejectPayment also requires a
     * RejectPaymentRequest body.
     */
    @POST("api/admin/payments/{id}/approve")
    suspend fun approvePayment(@Path("id") id: String): Response<MessageResponse>

    @POST("api/admin/payments/{id}/reject")
    suspend fun rejectPayment(
        @Path("id") id: String,
        @Body body: RejectPaymentRequest
    ): Response<MessageResponse>
}
