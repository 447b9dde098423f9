// Stand-in for the backend SDK's clock: the server time in ms, from the in-process SoulServer.
// Java reads it as SoulSystem.getServerTime(), Kotlin also as SoulSystem.serverTime.
package io.privivex.sdk

import io.privivex.sdk.server.SoulServer

object SoulSystem {

    @JvmStatic
    fun getServerTime(): Long = SoulServer.get().time()

    val serverTime: Long
        @JvmName("serverTimeMillis") get() = getServerTime()
}
