package com.kwai.kop.model

/** load modes  */
enum class KopLoadMode {
    /** only get data from local  */
    LOCAL_ONLY,
    /** get data from local, if not exist, get data from remote  */
    LOCAL_FIRST,
    /** only get data from remote  */
    REMOTE_ONLY,
    /** get data from remote, if failed, get data from local  */
    REMOTE_FIRST,

}
