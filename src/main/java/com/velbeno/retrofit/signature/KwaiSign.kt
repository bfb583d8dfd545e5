package com.velbeno.retrofit.signature

/**
 * @param key 签名的key
 * @param value 签名的值，通过 Request 的请求参数加密得到
 * */
data class KwaiSign(val key:String,val value:String)
