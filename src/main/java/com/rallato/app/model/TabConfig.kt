package com.rallato.app.model

import com.rallato.app.R

// Both lists are built once, when the file's class initialises, and every caller gets these same
// two instances.
val tabItems: List<BottomBarModel> = listOf(
    BottomBarModel(R.drawable.home, R.drawable.home_select, "首页", 0, "home"),
    BottomBarModel(R.drawable.mall, R.drawable.mall_select, "商城", 1, "mall"),
    BottomBarModel(R.drawable.user, R.drawable.user_select, "我的", 2, "setting"),
)

// Each entry here passes one drawable id in both drawable positions, whereas tabItems pass
// a separate _select variant.
val cloakItems: List<BottomBarModel> = listOf(
    BottomBarModel(R.drawable.ic_cloak_cat, R.drawable.ic_cloak_cat, "分类", 0, "classify"),
    BottomBarModel(R.drawable.ic_cloak_wardrobe, R.drawable.ic_cloak_wardrobe, "衣柜", 1, "wardrobe"),
    BottomBarModel(R.drawable.ic_cloak_save, R.drawable.ic_cloak_save, "未买", 2, "wardrobe"),
    BottomBarModel(R.drawable.ic_cloak_tag, R.drawable.ic_cloak_tag, "标签", 2, "style"),
    BottomBarModel(R.drawable.ic_cloak_more, R.drawable.ic_cloak_more, "更多", 2, "more"),
)
