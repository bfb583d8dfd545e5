@EverythingIsNonNull
package com.velbeno.retrofit.rxjava2;

import retrofit2.internal.EverythingIsNonNull;
