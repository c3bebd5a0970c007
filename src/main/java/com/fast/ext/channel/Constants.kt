/*
 * Log tag and keyMap type names that reportEvent matches against.
 */
package com.fast.ext.channel

object Constants {
    const val DMPTag = "DMP"
    const val string = "string"
    const val integer = "int"
}
