/*
 * Suspends while sending raw task text to the AI step-split endpoint, returning its response.
 */
package com.dorvoro.teacher.classdash

import dorvoro.teacher.api.AiClient
import dorvoro.teacher.api.SplitRequest
import dorvoro.teacher.api.SplitResponse

suspend fun NewTaskFragment.aiSmartSplitResponse(rawText: String): SplitResponse {
    return AiClient.service.getAiSteps(SplitRequest(rawText))
}
