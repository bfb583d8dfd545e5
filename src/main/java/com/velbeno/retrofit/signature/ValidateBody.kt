/*
 * Runtime marker on Retrofit service methods that sends JSON bodies down the JSON signing path.
 */
package com.velbeno.retrofit.signature

@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
@Retention(AnnotationRetention.RUNTIME)
annotation class ValidateBody
