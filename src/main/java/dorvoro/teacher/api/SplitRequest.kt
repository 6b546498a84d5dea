package dorvoro.teacher.api

// Data Class for the Request (Android -> Server)
data class SplitRequest(val instructions: String)
