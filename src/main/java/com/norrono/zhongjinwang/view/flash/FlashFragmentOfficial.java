/*
 * Same as FlashFragmentBank except for the category and key its constructor assigns.
 */
package com.norrono.zhongjinwang.view.flash;

/**
 * 官员言论：与央行动态相同，只是类别与键不同
 */
public class FlashFragmentOfficial extends FlashFragmentBank {

	public FlashFragmentOfficial() {
		flashType = "官员言论";
		flashKey = "Flash_Official";
	}
}
