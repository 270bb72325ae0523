package com.rallato.app.model;

import com.rallato.app.R;

import java.util.List;

public abstract class TabConfig {
    public static final List<BottomBarModel> tabItems;
    public static final List<BottomBarModel> cloakItems;

    static {
        // Both lists are built once, when the class initialises, and the getters hand every caller
        // these same two instances.
        int i = R.drawable.home;
        int i2 = R.drawable.home_select;
        BottomBarModel bottomBarModel = new BottomBarModel(i, i2, "首页", 0, "home");
        int i3 = R.drawable.mall;
        int i4 = R.drawable.mall_select;
        tabItems = kotlin.collections.s_2.p(bottomBarModel, new BottomBarModel(i3, i4, "商城", 1, "mall"), new BottomBarModel(R.drawable.user, R.drawable.user_select, "我的", 2, "setting"));
        int i5 = R.drawable.ic_cloak_cat;
        // Each entry here passes one drawable id in both drawable positions, whereas tabItems pass
        // a separate _select variant.
        BottomBarModel bottomBarModel2 = new BottomBarModel(i5, i5, "分类", 0, "classify");
        int i7 = R.drawable.ic_cloak_wardrobe;
        BottomBarModel bottomBarModel3 = new BottomBarModel(i7, i7, "衣柜", 1, "wardrobe");
        int i9 = R.drawable.ic_cloak_save;
        BottomBarModel bottomBarModel4 = new BottomBarModel(i9, i9, "未买", 2, "wardrobe");
        int i11 = R.drawable.ic_cloak_tag;
        cloakItems = kotlin.collections.s_2.p(bottomBarModel2, bottomBarModel3, bottomBarModel4, new BottomBarModel(i11, i11, "标签", 2, "style"), new BottomBarModel(R.drawable.ic_cloak_more, R.drawable.ic_cloak_more, "更多", 2, "more"));
    }

    public static final List<BottomBarModel> getTabItems() {
        return tabItems;
    }

    public static final List<BottomBarModel> getCloakItems() {
        return cloakItems;
    }
}
