/*
 * Holds one age value for the picker and whether it is highlighted.
 */
package com.vallaria.chat.ui.register

class AgeSelectBean(var isSelected: Boolean = false, var age: Int = 0)
