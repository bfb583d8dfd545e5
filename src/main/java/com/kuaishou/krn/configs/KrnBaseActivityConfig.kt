package com.kuaishou.krn.configs

/** The host's settings for KRN's base activity (KrnConfig.Builder.setKrnBaseActivityConfig). */
interface KrnBaseActivityConfig
