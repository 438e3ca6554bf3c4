/*
 * Names fixed width-to-height proportions as pairs of integer factors.
 */
package com.jalriria.rewardsstore_sdk.netcore.model.entities

data class Ratio(val widthFactor: Int, val heightFactor: Int) {
    companion object {
        val FourByThree = Ratio(4, 3)
        val SixteenByNine = Ratio(16, 9)
        val SixteenByTen = Ratio(16, 10)
        val FiveByFour = Ratio(5, 4)
        val TwentyOneByNine = Ratio(21, 9)
        val OneByOne = Ratio(1, 1)
        val FourByOne = Ratio(4, 1)
    }

    override fun toString(): String {
        // Prints as width:height, so SixteenByNine gives "16:9". Because this is a data class,
        // Ratio(16, 9) equals that constant.
        return "$widthFactor:$heightFactor"
    }
}
