/*
 * Inherits all of FlashFragmentBank and only sets its category and key fields.
 */
package com.norrono.zhongjinwang.view.flash;

/**
 * 市场播报：与央行动态相同，只是类别与键不同
 */
public class FlashFragmentMarket extends FlashFragmentBank {

	public FlashFragmentMarket() {
		flashType = "市场播报";
		flashKey = "Flash_Market";
	}
}
