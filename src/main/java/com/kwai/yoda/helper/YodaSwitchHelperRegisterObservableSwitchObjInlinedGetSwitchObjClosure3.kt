package com.kwai.yoda.helper

import com.google.gson.reflect.TypeToken

// Captures the generic type of a switch value for deserialization.
class YodaSwitchHelperRegisterObservableSwitchObjInlinedGetSwitchObjClosure3<T> : TypeToken<T>()
