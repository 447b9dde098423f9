package io.privivex.kit.businesslogic.modules

/**
 * Data class which contains current emission value
 * and [emitAnyway] flag
 * @property [value] currently emitted item
 * @property [emitAnyway] flag stored along with the value
 */
data class Emission(val value:Long, private var emitAnyway:Boolean = false)
