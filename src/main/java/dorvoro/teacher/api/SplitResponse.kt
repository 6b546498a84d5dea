package dorvoro.teacher.api

// Data Class for the Response (Server -> Android)
data class SplitResponse(val steps: List<String>)
