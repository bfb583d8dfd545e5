package com.velbeno.retrofit

/** Marks a Retrofit service method with the [SchedulerPolicy] its answer follows. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class RetrofitSchedulerPolicy(val policy: SchedulerPolicy = SchedulerPolicy.DEFAULT)
