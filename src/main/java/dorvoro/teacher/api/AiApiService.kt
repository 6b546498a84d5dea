/*
 * Declares one suspending POST to smartSplit, sending instructions and returning steps.
 */
package dorvoro.teacher.api

import retrofit2.http.Body
import retrofit2.http.POST

interface AiApiService {
    @POST("smartSplit")
    suspend fun getAiSteps(
        @Body request: SplitRequest
    ): SplitResponse
}
