package storage

/** Why a storage folder can't be used. */
enum class FailureReason { CREATE_DIRECTORY_FAILED, NOT_WRITABLE }
