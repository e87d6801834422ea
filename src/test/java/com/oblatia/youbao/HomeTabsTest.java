/*
 * Works the home, mall, stores, cart and personal tabs of MainActivity as a user would, with data
 * from the local shop server awaited through waitFor or settle. Screens reached from a tab are
 * either started with next or checked only through the intent they fired. The cart checks first
 * fill the cart through GoodsDetailActivity. They then compare the shown totals and the adapter's
 * line list, which cart reads by reflection. The totals asserted fit unit prices of 88 for G1, 45
 * for G2 and 30 for G3.
 */
package com.oblatia.youbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.youbao.activity.MainActivity;
import com.oblatia.youbao.activity.MerchantDetailActivity;
import com.oblatia.youbao.activity.business.GoodsDetailActivity;
import com.oblatia.youbao.activity.business.GoodsListActivity;
import com.oblatia.youbao.activity.business.GoodsOrderActivity;
import com.oblatia.youbao.activity.business.ShopCartActivity;
import com.oblatia.youbao.activity.business.TotalClassificationActivity;
import com.oblatia.youbao.activity.login.LoginActivity;
import com.oblatia.youbao.datamodel.ShopCartModel;
import com.oblatia.youbao.fragment.JiamengdianFragment;
import com.oblatia.youbao.utils.PreferencesUtil;
import com.oblatia.youbao.widget.DropDownMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * The five home tabs, each used from MainActivity against the shop server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest extends AppTest {

    /**
     * Starts MainActivity and lets the requests of the first tab answer before anything is read.
     */
    private static MainActivity home() {
        MainActivity home = start(MainActivity.class, new Intent());
        settle();
        return home;
    }

    /**
     * Returns the first fragment that is not hidden. That is the shown tab as long as the other
     * tabs are hidden, and null if every fragment is hidden.
     */
    private static Fragment visible(MainActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) return f;
        }
        return null;
    }

    /**
     * Taps a row by building its view from the adapter, with the position also used as the id.
     */
    private static void clickItem(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void homeShowsBannersAndQualityMerchantsAndMoreMerchantsOpensTheStores() throws Exception {
        MainActivity home = home();
        ViewGroup banner = home.findViewById(R.id.convenientBanner);
        // The banner's first child is its pager. A count of 2 means both banner entries from the
        // server arrived.
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        GridView quality = home.findViewById(R.id.quality_grid);
        assertEquals(2, quality.getAdapter().getCount());
        screenshot(home, "home-1-home");

        // The first quality merchant fires MerchantDetailActivity with id "M1". That intent is
        // only read, not started.
        clickItem(quality, 0);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(MerchantDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("M1", detail.getStringExtra("id"));

        // While logged out, tv_total sends the user to LoginActivity.
        click(home.findViewById(R.id.tv_total));
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The more link switches to the stores tab: its fragment becomes the shown one and its tab
        // button is selected.
        click(home.findViewById(R.id.quality_more));
        assertEquals(JiamengdianFragment.class, visible(home).getClass());
        assertTrue(home.findViewById(R.id.tab_store).isSelected());
    }

    @Test
    public void mallShowsGoodsAndCategoriesLeadToTheGoodsOfAKind() throws Exception {
        MainActivity home = home();
        click(home.findViewById(R.id.tab_mall));
        settle();
        GridView hot = home.findViewById(R.id.grid);
        // The hot grid loads 6 goods, and the first name is read from a freshly built cell rather
        // than from the screen.
        waitFor(() -> hot.getAdapter().getCount() == 6);
        assertEquals("牛肉干", ((TextView) hot.getAdapter().getView(0, null, hot).findViewById(R.id.tv_storeName)).getText());
        screenshot(home, "home-2-mall");

        click(home.findViewById(R.id.tv_totalclassification));
        TotalClassificationActivity kinds = next(home, TotalClassificationActivity.class);
        ListView top = kinds.findViewById(R.id.lsv_category);
        // The adapter stays null until the categories arrive, so it is checked before counting.
        waitFor(() -> top.getAdapter() != null && top.getAdapter().getCount() == 2);
        GridView children = kinds.findViewById(R.id.grid);
        waitFor(() -> children.getAdapter().getCount() == 2);
        screenshot(kinds, "home-3-categories");
        // Tapping the first child category opens the goods list of that kind, which loads 2 goods.
        clickItem(children, 0);

        GoodsListActivity list = next(kinds, GoodsListActivity.class);
        // The pull-to-refresh view wraps the real GridView, so getRefreshableView is needed to
        // reach the adapter.
        GridView goods = ((com.handmark.pulltorefresh.library.PullToRefreshGridView) list.findViewById(R.id.business_list)).getRefreshableView();
        waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 2);
        screenshot(list, "home-4-goods-of-a-kind");
    }

    @Test
    public void storesAreFilteredByRegionAndATapOpensTheMerchant() throws Exception {
        MainActivity home = home();
        click(home.findViewById(R.id.tab_store));
        GridView grid = ((com.handmark.pulltorefresh.library.PullToRefreshGridView) home.findViewById(R.id.gird_lv)).getRefreshableView();
        // Unfiltered, the stores tab shows 3 stores.
        waitFor(() -> grid.getAdapter().getCount() == 3);

        DropDownMenu menu = home.findViewById(R.id.dropDownMenu);
        ViewGroup tabs = (ViewGroup) menu.getChildAt(0);
        // The drop-down's first child holds its tab buttons, and the first tab opens the province
        // list.
        click(tabs.getChildAt(0));
        assertTrue(menu.isShowing());
        ListView provinces = findList(menu, 0);
        waitFor(() -> provinces.getAdapter().getCount() == 3);
        // Province row 2 narrows the grid to 1 store and becomes the label of the first tab.
        clickItem(provinces, 2);
        waitFor(() -> grid.getAdapter().getCount() == 1);
        assertEquals("广东省", ((TextView) tabs.getChildAt(0)).getText());

        // Province 1, then city 1 and area 1 narrow the grid to 2 stores. Each list is awaited
        // after the pick above it.
        click(tabs.getChildAt(0));
        clickItem(provinces, 1);
        click(tabs.getChildAt(1));
        ListView cities = findList(menu, 1);
        waitFor(() -> cities.getAdapter().getCount() == 3);
        clickItem(cities, 1);
        click(tabs.getChildAt(2));
        ListView areas = findList(menu, 2);
        waitFor(() -> areas.getAdapter().getCount() == 3);
        clickItem(areas, 1);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        screenshot(home, "home-5-stores");

        // The second store opens its merchant detail, and the shop name there arrives from the
        // server.
        clickItem(grid, 1);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(MerchantDetailActivity.class.getName(), detail.getComponent().getClassName());
        MerchantDetailActivity merchant = start(MerchantDetailActivity.class, detail);
        waitFor(() -> "钱记便利店".contentEquals(((TextView) merchant.findViewById(R.id.tv_storeName)).getText()));

        // A new province drops the city and area picked under the old one before the list is asked for.
        click(tabs.getChildAt(0));
        // Picking province 2 again brings back the single store seen on its first pick.
        clickItem(provinces, 2);
        waitFor(() -> grid.getAdapter().getCount() == 1);
    }

    /** The drop-down's lists, in the order of the tabs. */
    private static ListView findList(DropDownMenu menu, int index) {
        // The lists sit in the menu's second child from index 2 on, after two other children.
        ViewGroup body = (ViewGroup) menu.getChildAt(1);
        return (ListView) body.getChildAt(2 + index);
    }

    @Test
    public void cartKeepsTheLinesAndTotalsTheSelectionThenChecksOut() throws Exception {
        // Adding G1 twice and G3 once makes 2 lines, with the G1 line at count 2.
        login("13800000001", "123456");
        addToCart("G1");
        addToCart("G3");
        addToCart("G1");
        MainActivity home = home();
        click(home.findViewById(R.id.tab_cart));
        RecyclerView lines = home.findViewById(R.id.rlv_shopcart);
        assertEquals(2, lines.getAdapter().getItemCount());

        // Selecting all gives 2 × 88 + 30 = 206 over 2 lines.
        click(home.findViewById(R.id.tv_shopcart_addselect));
        TextView total = home.findViewById(R.id.tv_shopcart_totalprice);
        assertEquals("合计：￥206.0", total.getText().toString());
        assertEquals("结算(2)", ((TextView) home.findViewById(R.id.tv_shopcart_submit)).getText());
        screenshot(home, "home-6-cart");
        // Both bottom texts must fit on one line at the configured 360dp width.
        assertFits(total);
        assertFits(home.findViewById(R.id.tv_shopcart_submit));

        click(home.findViewById(R.id.editor));
        click(lines.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_item_shopcart_clothselect));
        click(home.findViewById(R.id.tv_shopcart_submit));
        click(home.findViewById(R.id.editor));
        assertEquals(1, lines.getAdapter().getItemCount());

        // Selecting the remaining G1 line gives 2 × 88 = 176. Checking out passes that total and
        // the lines, count 2 included, to GoodsOrderActivity.
        click(lines.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_item_shopcart_clothselect));
        assertEquals("合计：￥176.0", total.getText().toString());
        click(home.findViewById(R.id.tv_shopcart_submit));
        Intent order = shadowOf(home).getNextStartedActivity();
        assertEquals(GoodsOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(176.0, order.getDoubleExtra("totalPrice", 0), 0);
        assertEquals(2, ((List<ShopCartModel.CartlistBean>) order.getSerializableExtra("goodsList")).get(0).getCount());
    }

    /** The whole text shows on one line of the laid-out view. */
    private static void assertFits(TextView view) {
        // getDesiredWidth measures the text unwrapped, and that width must not exceed the space
        // inside the paddings.
        float needed = android.text.Layout.getDesiredWidth(view.getText(), view.getPaint());
        assertTrue(view.getText() + " needs " + needed, needed <= view.getWidth() - view.getTotalPaddingLeft() - view.getTotalPaddingRight());
    }

    /** Counts changed on another screen are stored at once, and the cart tab shows the stored cart on coming back. */
    @Test
    public void cartTabShowsWhatAnotherScreenAddedAndStoresTheCountsShown() {
        login("13800000001", "123456");
        addToCart("G1");
        // The controller is kept so home can be paused while other screens run and resumed
        // afterwards, as when the user comes back to it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity home = controller.get();
        settle();
        click(home.findViewById(R.id.tab_cart));
        RecyclerView lines = home.findViewById(R.id.rlv_shopcart);
        // Tapping a line fires GoodsDetailActivity. Home is paused before that screen starts.
        click(lines.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_layout));
        controller.pause();
        GoodsDetailActivity detail = next(home, GoodsDetailActivity.class);
        waitFor(() -> detail.getSupportFragmentManager().findFragmentById(R.id.first) != null);
        // Adding from the detail screen raises the G1 count from 1 to 2.
        click(detail.findViewById(R.id.add_shopcart));
        waitForToast("购物车添加成功");

        click(detail.findViewById(R.id.shop_cart));
        ShopCartActivity cart = next(detail, ShopCartActivity.class);
        RecyclerView cartLines = cart.findViewById(R.id.rlv_shopcart);
        // The line's own edit button shows its plus button, which takes the count to 3.
        click(cartLines.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_editor));
        click(cartLines.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_item_shopcart_cloth_add));
        assertEquals(3, cart(cartLines).get(0).getCount());
        // The new count is already in the "shopCartData" preference before any screen closes.
        assertEquals(3, ((List<ShopCartModel.CartlistBean>) PreferencesUtil.getObject("shopCartData")).get(0).getCount());

        // On resume, home's cart shows the stored count of 3, and leaving the tab and coming back
        // keeps it at 3.
        controller.resume();
        idle();
        assertEquals(3, cart(lines).get(0).getCount());
        click(home.findViewById(R.id.tab_main));
        click(home.findViewById(R.id.tab_cart));
        assertEquals(3, cart(lines).get(0).getCount());
    }

    /**
     * Opens the goods detail for the id and waits until its first fragment is attached. It then
     * adds one unit to the cart and awaits the success toast, so the server has answered before
     * the caller goes on.
     */
    private static void addToCart(String goodsID) {
        GoodsDetailActivity detail = start(GoodsDetailActivity.class,
                new Intent().putExtra("id", goodsID));
        waitFor(() -> detail.getSupportFragmentManager().findFragmentById(R.id.first) != null);
        click(detail.findViewById(R.id.add_shopcart));
        waitForToast("购物车添加成功");
    }

    @Test
    public void cartSelectsAShopWithItsLinesAndTotalsOnlyWhatIsSelected() {
        login("13800000001", "123456");
        addToCart("G1");
        addToCart("G2");
        addToCart("G3");
        MainActivity home = home();
        click(home.findViewById(R.id.tab_cart));
        RecyclerView lines = home.findViewById(R.id.rlv_shopcart);
        TextView total = home.findViewById(R.id.tv_shopcart_totalprice);

        // Lines of one shop stay together, the newest first: 牛肉干 and 坚果礼盒 of 好味小店, then 矿泉水整箱.
        click(lines.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_item_shopcart_shopselect));
        // Selecting the first shop selects its two lines, 45 + 88 = 133. The third line, from
        // another shop, is not counted.
        assertEquals("合计：￥133.0", total.getText().toString());

        click(lines.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_item_shopcart_clothselect));
        assertEquals("合计：￥45.0", total.getText().toString());
        assertEquals(false, cart(lines).get(0).getIsShopSelect());
        click(lines.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_item_shopcart_clothselect));
        assertEquals(true, cart(lines).get(0).getIsShopSelect());

        click(lines.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_editor));
        click(lines.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_item_shopcart_cloth_add));
        assertEquals("合计：￥178.0", total.getText().toString());
        // Selecting all adds the 30 line, for 208 over 3 lines.
        click(home.findViewById(R.id.tv_shopcart_addselect));
        assertEquals("合计：￥208.0", total.getText().toString());
        assertEquals("结算(3)", ((TextView) home.findViewById(R.id.tv_shopcart_submit)).getText());

        click(home.findViewById(R.id.tv_shopcart_submit));
        GoodsOrderActivity order = next(home, GoodsOrderActivity.class);
        // The order screen is ready once the consignee has arrived.
        waitFor(() -> ((TextView) order.findViewById(R.id.consignee)).getText().length() > 0);
        // 好味小店's freight (5 + 10) is the same whichever row is drawn first, as on scrolling back.
        RecyclerView goods = order.findViewById(R.id.rlv_goods_order);
        // One holder of row 3's view type is bound to row 3 and then to row 2, so the freight text
        // read is from row 2's binding done after another row's.
        RecyclerView.ViewHolder holder = goods.getAdapter().createViewHolder(goods, goods.getAdapter().getItemViewType(3));
        goods.getAdapter().bindViewHolder(holder, 3);
        goods.getAdapter().bindViewHolder(holder, 2);
        assertEquals("快递￥15.0", ((TextView) holder.itemView.findViewById(R.id.tv_freight)).getText().toString());
    }

    /**
     * Reads the adapter's private "data" field by reflection. The list returned is the adapter's
     * own object, so it holds the counts the adapter shows.
     */
    @SuppressWarnings("unchecked")
    private static List<ShopCartModel.CartlistBean> cart(RecyclerView lines) {
        try {
            java.lang.reflect.Field data = lines.getAdapter().getClass().getDeclaredField("data");
            data.setAccessible(true);
            return (List<ShopCartModel.CartlistBean>) data.get(lines.getAdapter());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void personalCentreOffersLoginThenShowsTheUserAndTheEntriesOfTheRole() throws Exception {
        MainActivity home = home();
        click(home.findViewById(R.id.tab_personal));
        // Logged out, the personal tab shows the login header, and its login link fires
        // LoginActivity.
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_head_notlogin).getVisibility());
        screenshot(home, "home-7-personal-logged-out");
        click(home.findViewById(R.id.tv_login));
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // For this account the role text is 商户. The merchant entries show and the manager block is
        // hidden.
        login("13800000002", "123456");
        home = home();
        click(home.findViewById(R.id.tab_personal));
        MainActivity shown = home;
        waitFor(() -> "李商".contentEquals(((TextView) shown.findViewById(R.id.tv_name)).getText()));
        assertEquals("商户", ((TextView) home.findViewById(R.id.tv_role)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_shangjia).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.layout_manager).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_shangjiazuodan).getVisibility());
        screenshot(home, "home-8-personal-merchant");
        // Back on the home tab from another screen, a merchant is offered 我的充值.
        ActivityController<MainActivity> back = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        back.pause().resume();
        waitFor(() -> back.get().findViewById(R.id.tv_wodechongzhi).getVisibility() == View.VISIBLE);
        screenshot(back.get(), "home-9-merchant-home");

        // The version check's toast is awaited, not read at once, because it comes back
        // asynchronously.
        click(home.findViewById(R.id.layout_check_version));
        waitForToast("已经是最新版本");
    }
}
