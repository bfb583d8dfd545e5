/*
 * Holds one global, reassignable ITroubleShooting reference, which stays null until a caller sets
 * it.
 */
package com.kuaishou.render.engine.communication.debugtool

object CommunicationTSUtil {

    var troubleShooting: ITroubleShooting? = null

}
