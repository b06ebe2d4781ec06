/*
 * Shows one menu item in detail and lets the user add it to the cart, raise its count, go to the
 * cart, or mark it a favourite. onCreate reads the item from the launching intent, inflates the
 * layout and wires the listeners in initViews, then either binds the passed item at once or, when
 * the intent marks it API-driven, fetches it with Retrofit and binds the first row of the
 * response. The add and plus handlers branch on the item's data: variants open a topping sheet,
 * menu view types "2" and "3" open a wizard, and any other item is added directly, followed by a
 * topping sheet when its template resolves to items. These paths pass the item to inherited
 * addCartItem helpers and, in most branches, also append CartItemV2 lines to HomeActivity's static
 * cart list. The static selectedMenuItem carries the chosen item into the sheet and wizard
 * callbacks. After each quantity update the bottom bar is recalculated from the cart rows in the
 * database.
 */
package com.cysara.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.cysara.R;
import com.cysara.callback.ResultCallback;
import com.cysara.fragment.ToppingBottomSheet;
import com.cysara.fragment.WizardSheetFragment;
import com.cysara.fragment.WizardFragment;
import com.cysara.fragment.SectionConstants;
import com.cysara.database.DatabaseUtil;
import com.cysara.helper.AppUtil;
import com.cysara.helper.DateUtil;
import com.cysara.helper.UenPreferences;
import com.cysara.helper.ViewUtil;
import com.cysara.helper.home.HomeTemplateUtil;
import com.cysara.helper.logs.BLog;
import com.cysara.helper.retrofit.UenApiClient;
import com.cysara.model.MenuItemDetailResponseModel;
import com.cysara.model.MenuItemModel;
import com.cysara.model.MinMaxItemModel;
import com.cysara.model.ParentChildModel;
import com.cysara.model.TemplateModel;
import com.cysara.model.cart.CartItemModel;
import com.cysara.model.cart.CartItemV2;
import com.cysara.model.response.BaseResponseModel;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.cysara.menu.viewholder.MenuItemViewHolder.selectedMenuItem;

/**
 * Extends BaseMenuActivity, from which this class calls addCartItem, addCartItemWithVariant,
 * openMenuItem, showParentChild, getParentChild, getCartCount, getMenuItems and setupActionBar.
 * The view fields below are bound once in initViews. menuItem, templates, parentName and
 * isApiDriven come from the intent or from the detail response.
 */
public class MenuItemDetailActivity extends BaseMenuActivity {
    /**
     * Tag for the trace lines that updateBottomCart writes through BLog.
     */
    private static final String TAG = MenuItemDetailActivity.class.getSimpleName();
    private CoordinatorLayout parentDetailLayout;
    /**
     * Created in onCreate before initViews, which reads the current business's AI flag from it.
     * Both API calls also read the user id, contact mapping id, token and business id from it.
     */
    private UenPreferences userPreferences;
    /**
     * Loaded in onCreate. initViews chains this animation and the zoom-out below, so the toolbar
     * image keeps zooming in and out, because the end of each one starts the other.
     */
    private Animation zoomInAnimation;
    private Animation zoomOutAnimation;
    /**
     * Hidden once the detail request completes, in both the failure and the response callback.
     */
    private LinearLayout gifLayout;
    /**
     * The item on screen. It is read from the intent's "menu_item" extra and, in API-driven mode,
     * replaced by the first menu row of the detail response. The like, add and plus handlers read
     * this field when clicked, so they act on whichever item is current at that moment.
     */
    MenuItemModel menuItem;
    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbar;
    private ImageView toolbarImage;
    private ImageView foodTypeImage;
    private ImageView likeImage;
    private TextView itemNameText;
    private TextView sectionNameText;
    private TextView priceText;
    private TextView descriptionText;
    private LinearLayout notAvailableLayout;
    private LinearLayout menuQtyLayout;
    private RelativeLayout quantityMinusView;
    private RelativeLayout quantityPlusView;
    private TextView quantityText;
    private LinearLayout addLayout;
    private TextView addText;
    private LinearLayout calcLayout;
    private TextView cartPriceText;
    private TextView cartItemCountText;
    private LinearLayout cartLayout;
    private TextView goCartText;
    private TextView notAvailableText;
    private TextView aiText;
    private TextView itemPriceSpText;
    private TextView itemHeaderText;
    /**
     * Templates that HomeTemplateUtil searches by template id when the sheets and wizards are
     * built. The list starts empty. It is replaced by HomeActivity's list when the menu is not
     * API-driven, and by the response's templates when it is.
     */
    private List<TemplateModel> templates = new ArrayList<>();
    /**
     * Shown above the item name when non-empty. readIntentExtras can overwrite the "" default with
     * null, and the later check uses TextUtils.isEmpty, which treats null as empty.
     */
    private String parentName = "";
    /**
     * onCreate uses this flag to choose between binding the passed item and fetching it. It stays
     * false unless the intent carries the "isApiDriven" key.
     */
    private boolean isApiDriven = false;

    /**
     * Sets menuItem, parentName, isApiDriven and, for non-API menus, templates. onCreate calls it
     * before setContentView and initViews, because these fields decide whether bindItemDetails or
     * fetchItemDetails runs.
     */
    private void readIntentExtras() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // Bundle.getString returns null when "parent_name" is missing, and getSerializable
                // returns null when "menu_item" is missing. A missing item therefore leaves
                // menuItem null, and bindItemDetails then draws nothing.
                parentName = extras.getString("parent_name");
                menuItem = (MenuItemModel) extras.getSerializable("menu_item");

                // A missing key keeps the false default, so a plain launch shows the item it was
                // given. In that case templates are copied from HomeActivity's shared list now,
                // because no detail response will supply them.
                if (extras.containsKey("isApiDriven"))
                    isApiDriven = extras.getBoolean("isApiDriven");
            }
        }

        //When menu is not api driven
        if (!isApiDriven)
            templates = HomeActivity.getTemplateList();
    }

    /**
     * Binds the views, sets up the toolbar and the looping image animation, and attaches the click
     * handlers. It reads userPreferences and both animations, so onCreate creates those first. It
     * runs after setContentView, because findViewById needs the inflated layout.
     */
    private void initViews() {
        parentDetailLayout = findViewById(R.id.parent_detail_ll);
        gifLayout = findViewById(R.id.gif_ll);
        aiText = findViewById(R.id.ai_txt);
        itemPriceSpText = findViewById(R.id.item_price_sp_txt);
        AppBarLayout appBarLayout = findViewById(R.id.appBar);
        itemHeaderText = findViewById(R.id.item_header_txt);
        calcLayout = findViewById(R.id.calc_ll);
        cartPriceText = findViewById(R.id.cart_price_txt);
        cartItemCountText = findViewById(R.id.cart_item_count_txt);
        cartLayout = findViewById(R.id.cart_ll);
        menuQtyLayout = findViewById(R.id.menu_qty_ll);
        quantityMinusView = findViewById(R.id.quantity_minus);
        quantityPlusView = findViewById(R.id.quantity_plus);
        quantityText = findViewById(R.id.quantity_value_edt);
        addText = findViewById(R.id.menu_add_txt);
        addLayout = findViewById(R.id.add_ll);
        notAvailableText = findViewById(R.id.not_avail_txt);
        notAvailableLayout = findViewById(R.id.not_avail_ll);
        toolbarImage = findViewById(R.id.toolbarImage);
        foodTypeImage = findViewById(R.id.food_type_img);
        likeImage = findViewById(R.id.like_img);
        itemNameText = findViewById(R.id.item_name);
        sectionNameText = findViewById(R.id.section_name);
        priceText = findViewById(R.id.price_txt);
        descriptionText = findViewById(R.id.desc_txt);
        goCartText = findViewById(R.id.go_cart);

        // The AI label is shown only when the current business's flag is exactly "1"; null, empty
        // or any other value hides it.
        String aiFlag = userPreferences.getCurrentBusiness().getAiFlag();

        if (!TextUtils.isEmpty(aiFlag) && aiFlag.equals("1")) {
            aiText.setVisibility(View.VISIBLE);
        }else {
            aiText.setVisibility(View.GONE);
        }

        collapsingToolbar = findViewById(R.id.collapsingToolbar);
        toolbar = findViewById(R.id.toolbar);

        // The toolbar becomes the support action bar, and its back arrow goes through
        // onBackPressed, so it behaves like the system back key.
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The title is set to a single space here and again in bindItemDetails. The item's name is
        // shown by itemNameText, not by the toolbar.
        collapsingToolbar.setTitle(" ");

        // The scroll flags are held on the collapsing layout's AppBarLayout.LayoutParams, so the
        // params are read, changed and then set back. Setting them back is what applies the new
        // flags.
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbar
                .getLayoutParams();
        // 0 means collapse none
        params.setScrollFlags(0);
        collapsingToolbar.setLayoutParams(params);

        // Starts the first zoom-in. Both listeners are attached a few lines later in the same call
        // on the UI thread, so they are in place before this animation ends.
        toolbarImage.startAnimation(zoomInAnimation);

        zoomInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The end of a zoom-in starts the zoom-out, and the listener below does the
                // reverse, so the image keeps zooming for as long as the screen is shown.
                toolbarImage.startAnimation(zoomOutAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        zoomOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                toolbarImage.startAnimation(zoomInAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Tapping the cart bar closes this screen with result code 122 and the boolean extra
        // "cart" set to true. The launching activity receives these through its activity-result
        // handling.
        cartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("cart", true);
                setResult(122, intent);
                finish();
            }
        });

        // Gives the separate go-to-cart text the same result as the cart bar: code 122 with "cart"
        // true, and then finish.
        goCartText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("cart", true);
                setResult(122, intent);
                finish();    }
        });

        likeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (menuItem != null) {

                    // The icon and the server method follow the old favourite state, and the flag
                    // is flipped afterwards. Example: isFav true shows ic_unlike, sends "unmark",
                    // then sets isFav to false. The flag flips as soon as the request is sent, and
                    // no callback is passed, so the request's outcome does not change it.
                    if (menuItem.isFav()) {
                        likeImage.setImageDrawable(ContextCompat.getDrawable(MenuItemDetailActivity.this, R.drawable.ic_unlike));
                        addRemoveFavorite(menuItem.getId(), "unmark", null);
                    } else {
                        likeImage.setImageDrawable(ContextCompat.getDrawable(MenuItemDetailActivity.this, R.drawable.ic_like));
                        addRemoveFavorite(menuItem.getId(), "mark", null);
                    }

                    menuItem.setFav(!menuItem.isFav());
                }
            }
        });

        // The add button takes one of four paths, checked in this order: variants available "1",
        // menu view type "2" with templates, menu view type "3" with wizard steps, and otherwise a
        // plain add. An item with variants takes the first path whatever its view type.
        addText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Copied into a final local so the nested callbacks can use it. It holds the item
                // that was current when the button was tapped.
                final MenuItemModel item = menuItem;

                BLog.e("VM", "VM:: variantsAvailable - " + item.getVariantsAvailable());
                // Variant path. The quantity is reset to 1, and the item itself is the only entry
                // in the list handed to the sheet. The sheet receives false as its fourth
                // argument, while the plain path passes true with the template's items.
                if (!TextUtils.isEmpty(item.getVariantsAvailable()) && item.getVariantsAvailable().equals("1")) {
                    int qty = 1;
                    item.setQuantity(qty);
                    List<MenuItemModel> variants = new ArrayList<>();
                    variants.add(item);
                    // ToppingBottomSheet receives the item, this activity and a listener.
                    // onConfirm reads the shared static selectedMenuItem rather than item, so
                    // whatever that field holds when the sheet confirms is what goes to the cart.
                    ToppingBottomSheet
                            .newInstance(item, 0, variants, false, MenuItemDetailActivity.this, new ToppingBottomSheet.SheetListener() {
                                @Override
                                public void onConfirm() {

                                    BLog.e("VM", "ITEM:: added item name = " + selectedMenuItem.getItemName() +
                                            "    id = " + selectedMenuItem.getId());
                                    BLog.e("VM", "ITEM:: added item templateId = " + selectedMenuItem.getTemplateId());
                                    BLog.e("VM", "PAR:: selectSpecialItem itemName = " + selectedMenuItem.getItemName());
                                    BLog.e("VM", "PAR:: selectSpecialItem itemId = " + selectedMenuItem.getId());
                                    BLog.e("VM", "PAR:: selectSpecialItem parentId = " + selectedMenuItem.getParentId());

                                    //get qty
                                    CartItemModel cm = DatabaseUtil.getCartItemByIdFromDb(selectedMenuItem.getId());
                                    BLog.e("LIS", "LIS:: selectSpecialItem - " + selectedMenuItem.getId());
                                    BLog.e("LIS", "LIS:: cm - " + cm);
                                    // The count to save is the stored count plus one. Example: a
                                    // database row with qty "2" gives calcQty 3, and no row gives
                                    // 1. Integer.parseInt throws NumberFormatException if the
                                    // stored qty is not a whole number.
                                    int calcQty = 1;
                                    if (cm != null) {
                                        calcQty += Integer.parseInt(cm.getQty());
                                        BLog.e("LIS", "LIS:: cm qty - " + cm.getQty());
                                    }

                                    BLog.e("LIS", "LIS:: calcQty - " + calcQty);

                                    // The selected item is passed to addCartItem with calcQty, its
                                    // own parent id and "0" as the fifth argument. The screen is
                                    // refreshed only in onSuccess, after the helper reports
                                    // success, and a failure is ignored.
                                    addCartItem(selectedMenuItem, selectedMenuItem.getId(),
                                            String.valueOf(calcQty), selectedMenuItem.getParentId(), "0", new ResultCallback() {
                                                @Override
                                                public void onSuccess() {

                                                    BLog.e("VM", "ITEM:: added item name = " + selectedMenuItem.getItemName() +
                                                            "    id = " + selectedMenuItem.getId());
                                                    BLog.e("VM", "ITEM:: added item templateId = " + selectedMenuItem.getTemplateId());

                                                    // After success the item's parent id is recorded
                                                    // with count "1" through showParentChild, keyed by
                                                    // the selected item's id. openMenuItem and
                                                    // updateQuantityView then redraw it, and
                                                    // updateQuantityView also recalculates the bottom
                                                    // bar.
                                                    ParentChildModel parentChild = new ParentChildModel(selectedMenuItem.getParentId(), "1");
                                                    openMenuItem(selectedMenuItem);
                                                    showParentChild(selectedMenuItem.getId(), parentChild);
                                                    updateQuantityView(selectedMenuItem);

                                                    //add cart item with variant
                                                    getCartCount();
                                                    // When getCartCount reports selections, each of the
                                                    // first getCartCount entries of getMenuItems is
                                                    // added under the selected item's id with quantity
                                                    // "1" and no callback. Each is also recorded as a
                                                    // CartItemV2 topping with qty "1" and no children.
                                                    if (getCartCount() > 0) {
                                                        List<MenuItemModel> toppingList = getMenuItems();
                                                        if (toppingList != null && toppingList.size() > 0) {

                                                            List<CartItemV2> toppings = new ArrayList<CartItemV2>();
                                                            for (int j = 0; j < getCartCount(); j++) {

                                                                CartItemV2 mMappingId = new CartItemV2(toppingList.get(j).getId(), "1",
                                                                        "0", null);
                                                                addCartItem(toppingList.get(j), toppingList.get(j).getId(), "1", "", selectedMenuItem.getId(), null);

                                                                toppings.add(mMappingId);

                                                            }

                                                            // setupActionBar and updateBottomCart run once after
                                                            // the loop rather than per topping, because these
                                                            // topping adds pass a null callback and give no
                                                            // completion signal.
                                                            setupActionBar();
                                                            updateBottomCart();

                                                            // The cart list gets a three-level line: item, then
                                                            // the chosen variant, then its toppings. Example:
                                                            // item 10, variant 11 and toppings 20 and 21 give a
                                                            // line for 10 holding 11, which holds 20 and 21,
                                                            // each with qty "1".
                                                            List<CartItemV2> prod = new ArrayList<CartItemV2>();
                                                            prod.add(new CartItemV2(selectedMenuItem.getId(), "1", "0", toppings));
                                                            HomeActivity.cartItemsList.getItems().
                                                                    add(new CartItemV2(item.getId(), "1", "0", prod));

                                                        }
                                                    } else {

                                                        // With no selections, the variant line is still
                                                        // nested under the item, with an empty topping list
                                                        // rather than null.
                                                        List<CartItemV2> prod = new ArrayList<CartItemV2>();
                                                        prod.add(new CartItemV2(selectedMenuItem.getId(), "1", "0", new ArrayList<CartItemV2>()));
                                                        HomeActivity.cartItemsList.getItems().
                                                                add(new CartItemV2(item.getId(), "1", "0", prod));

                                                    }
                                                }

                                                @Override
                                                public void onFailure() {
                                                }
                                            });
                                }

                                @Override
                                public void onCancel() {

                                }
                            })
                            .show(getSupportFragmentManager(), "tag");

                } else if (!TextUtils.isEmpty(item.getMenuViewType()) && item.getMenuViewType().equals("2")) {

                    // Wizard path for view type "2". Each template entry with a non-empty id is
                    // looked up in this screen's templates. The lookup also needs a non-empty
                    // templates list, so with none loaded nothing matches and no wizard opens.
                    if ((item.getTemplates() != null) && !item.getTemplates().isEmpty()) {

                        List<MinMaxItemModel> values = new ArrayList<>();

                        List<MenuItemModel> templateV2Resp = new ArrayList<>();

                        for (int u = 0; u < item.getTemplates().size(); u++) {

                            if (getTemplates() != null && getTemplates().size() > 0 &&
                                    !TextUtils.isEmpty(item.getTemplates().get(u).getTemplateId())) {

                                // Each matching template entry gets a MinMaxItemModel that carries
                                // its min and max quantity, its isPPItem and toppingPP values and
                                // the items found for its id.
                                MinMaxItemModel minMax = new MinMaxItemModel();
                                minMax.setMaxQty(item.getTemplates().get(u).getMaxQty());
                                minMax.setMinQty(item.getTemplates().get(u).getMinQty());
                                minMax.setIsPPItem(item.getTemplates().get(u).getIsPPItem());
                                minMax.setToppingPP(item.getTemplates().get(u).getToppingPP());
                                List<MenuItemModel> res = HomeTemplateUtil
                                        .getTemplateIfExists(item.getTemplates().get(u).getTemplateId(), getTemplates());
                                minMax.setMenuItemModelList(res);
                                // Takes its title from the first result. A template id with no
                                // matching entries gets no title.
                                if (!res.isEmpty())
                                    minMax.setSectionTitle(res.get(0).getSectionName());
                                values.add(minMax);

                                // templateV2Resp gathers the matching items from all templates. It
                                // only decides whether the wizard opens: if it is empty, no
                                // template id matched and the tap does nothing.
                                templateV2Resp.addAll(HomeTemplateUtil.getTemplateIfExists(item.getTemplates().get(u).getTemplateId(), getTemplates()));

                            }
                        }

                        BLog.e("HM", "TEMPV2 - " + templateV2Resp.size());
                        if (!templateV2Resp.isEmpty()) {

                            // The shared static selectedMenuItem is set to this item before the
                            // wizard opens, because the wizard's callbacks below read it instead
                            // of item.
                            selectedMenuItem = item;
                            // The entries already in the cart list are not this wizard's to drop.
                            final int entriesBefore = HomeActivity.cartItemsList.getItems().size();
                            // The wizard receives its step list from
                            // HomeTemplateUtil.getWizardList, plus the item's name and id and this
                            // activity. It reports how it ended through onSuccess or onFailure.
                            WizardSheetFragment.newInstance(HomeTemplateUtil.getWizardList(item.getTemplates(), getTemplates()),
                                    item.getItemName(), MenuItemDetailActivity.this, item.getId(), new SectionConstants.Listener() {
                                @Override
                                public void onSuccess() {

                                    //get qty
                                    CartItemModel cm = DatabaseUtil.getCartItemByIdFromDb(selectedMenuItem.getId());
                                    // Same count rule as the variant path: the database qty plus
                                    // one, or 1 when the item has no row.
                                    int calcQty = 1;
                                    if (cm != null) {
                                        calcQty += Integer.parseInt(cm.getQty());
                                        BLog.e("LIS", "LIS:: cm qty - " + cm.getQty());
                                    }

                                    addCartItem(selectedMenuItem, selectedMenuItem.getId(),
                                            String.valueOf(calcQty), selectedMenuItem.getParentId(), "0", new ResultCallback() {
                                                @Override
                                                public void onSuccess() {
                                                    // A successful add of the configured item records
                                                    // its parent with count "1" and redraws the screen
                                                    // before its toppings are saved.
                                                    ParentChildModel parentChild = new ParentChildModel(selectedMenuItem.getParentId(), "1");
                                                    openMenuItem(selectedMenuItem);
                                                    showParentChild(selectedMenuItem.getId(), parentChild);
                                                    updateQuantityView(selectedMenuItem);

                                                    //add cart item with variant
                                                    int[] totalLoopCount = {getCartCount()};
                                                    BLog.e("HM", "QTY:: totalLoopCount - " + 1);
                                                    // totalLoopCount is a one-element array so the
                                                    // anonymous callbacks can decrement it. It starts at
                                                    // getCartCount, and setupActionBar runs when the
                                                    // count reaches zero. If any topping add reports
                                                    // failure the count stays above zero, and
                                                    // setupActionBar is not called from here.
                                                    if (getCartCount() > 0) {
                                                        List<MenuItemModel> toppingList = getMenuItems();

                                                        BLog.e("HM", "QTY:: toppingList - " + toppingList.size());
                                                        if (toppingList != null && toppingList.size() > 0) {

                                                            List<CartItemV2> toppings = new ArrayList<CartItemV2>();
                                                            for (int j = 0; j < getCartCount(); j++) {

                                                                BLog.e("HM", "QTY:: toppingList.get(j).getId() - " + toppingList.get(j).getId());
                                                                BLog.e("HM", "QTY:: toppingList.get(j).getQuantity() - " + toppingList.get(j).getQuantity());
                                                                BLog.e("HM", "PP:: toppingList.get(j).getIsPPItem() - " + toppingList.get(j).getIsPPItem());
                                                                final int position = j;
                                                                // A topping whose isPPItem is "1" is saved with "0"
                                                                // as its fifth argument; any other value uses the
                                                                // selected item's id there. Every topping goes in
                                                                // with quantity "1" and an empty fourth argument.
                                                                addCartItem(toppingList.get(j), toppingList.get(j).getId(), "1", "",
                                                                        toppingList.get(j).getIsPPItem().equals("1") ? "0" : selectedMenuItem.getId(),
                                                                        new ResultCallback() {
                                                                            @Override
                                                                            public void onSuccess() {

                                                                                // After each topping add succeeds, the selected item
                                                                                // is redrawn at its current quantity.
                                                                                // showParentChild records the parent under the
                                                                                // topping's id, not the item's.
                                                                                ParentChildModel parentChild = new ParentChildModel(selectedMenuItem.getParentId(), String.valueOf(selectedMenuItem.getQuantity()));
                                                                                openMenuItem(selectedMenuItem);
                                                                                showParentChild(toppingList.get(position).getId(), parentChild);
                                                                                updateQuantityView(selectedMenuItem);
                                                                                if (!toppingList.get(position).getIsPPItem().equals("1")) {
                                                                                    toppingList.get(position).getMappingIdV2();
                                                                                }
                                                                                CartItemV2 mMappingId = new CartItemV2(toppingList.get(position).getId(), "1",
                                                                                        "0", null);
                                                                                // Toppings are added from the callbacks, so the
                                                                                // order of this list follows the order in which the
                                                                                // adds report success.
                                                                                toppings.add(mMappingId);

                                                                                totalLoopCount[0] = totalLoopCount[0] - 1;

                                                                                if (totalLoopCount[0] == 0) {
                                                                                    setupActionBar();
                                                                                }

                                                                            }

                                                                            @Override
                                                                            public void onFailure() {

                                                                            }
                                                                        });

                                                            }
                                                        }

                                                    }
                                                }

                                                @Override
                                                public void onFailure() {

                                                }
                                            });
                                }

                                @Override
                                public void onFailure() {
                                    // When the wizard reports failure, the first cart record for
                                    // this item id that the wizard put in is dropped; earlier
                                    // records stay. The break keeps it to one record, which also
                                    // avoids skipping entries after removal.
                                    if (HomeActivity.cartItemsList != null && !HomeActivity.cartItemsList.getItems().isEmpty()) {
                                        for (int z = entriesBefore; z < HomeActivity.cartItemsList.getItems().size(); z++) {
                                            if (HomeActivity.cartItemsList.getItems().get(z).getItemId().equals(item.getId())) {
                                                // List.remove(Object) removes the first entry equal
                                                // to the argument, counting from the start of the
                                                // list rather than from index z.
                                                HomeActivity.cartItemsList.getItems().remove(HomeActivity.cartItemsList.getItems().get(z));
                                                break;
                                            }
                                        }
                                    }

                                }
                            }).show(getSupportFragmentManager(), "wiz_tag");

                        }
                    }
                } else if (!TextUtils.isEmpty(item.getMenuViewType()) && item.getMenuViewType().equals("3")) {

                    // Wizard path for view type "3". Each step's pizza template id is looked up in
                    // the same way, but no per-step limits are collected, and WizardFragment with
                    // getWizardListV2 is opened instead of the sheet.
                    if ((item.getWizardSteps() != null) && !item.getWizardSteps().isEmpty()) {

                        List<MenuItemModel> templateV2Resp = new ArrayList<>();
                        for (int u = 0; u < item.getWizardSteps().size(); u++) {

                            if (getTemplates() != null && getTemplates().size() > 0 &&
                                    !TextUtils.isEmpty(item.getWizardSteps().get(u).getPizzaTemplateId())) {

                                List<MenuItemModel> res = HomeTemplateUtil
                                        .getTemplateIfExists(item.getWizardSteps().get(u).getPizzaTemplateId(), getTemplates());
                                templateV2Resp.addAll(res);

                            }
                        }

                        BLog.e("HM", "TEMPV2 - " + templateV2Resp.size());
                        if (!templateV2Resp.isEmpty()) {

                            selectedMenuItem = item;
                            // The cart list size is captured for the same rollback as in the type
                            // "2" wizard: onFailure below removes only a line added after this
                            // point.
                            final int entriesBefore = HomeActivity.cartItemsList.getItems().size();
                            // The step list comes from getWizardListV2 over the item's wizard
                            // steps. The callbacks repeat those of the type "2" wizard: the count
                            // rule, the per-topping parent id choice and the countdown to
                            // setupActionBar.
                            WizardFragment.newInstance(HomeTemplateUtil.getWizardListV2(item.getWizardSteps(), getTemplates()),
                                    item.getItemName(), MenuItemDetailActivity.this, item.getId(), new SectionConstants.Listener() {
                                        @Override
                                        public void onSuccess() {

                                            //get qty
                                            CartItemModel cm = DatabaseUtil.getCartItemByIdFromDb(selectedMenuItem.getId());
                                            int calcQty = 1;
                                            if (cm != null) {
                                                calcQty += Integer.parseInt(cm.getQty());
                                                BLog.e("LIS", "LIS:: cm qty - " + cm.getQty());
                                            }

                                            addCartItem(selectedMenuItem, selectedMenuItem.getId(),
                                                    String.valueOf(calcQty), selectedMenuItem.getParentId(), "0", new ResultCallback() {
                                                        @Override
                                                        public void onSuccess() {
                                                            ParentChildModel parentChild = new ParentChildModel(selectedMenuItem.getParentId(), "1");
                                                            openMenuItem(selectedMenuItem);
                                                            showParentChild(selectedMenuItem.getId(), parentChild);
                                                            updateQuantityView(selectedMenuItem);

                                                            //add cart item with variant
                                                            int[] totalLoopCount = {getCartCount()};
                                                            BLog.e("HM", "QTY:: totalLoopCount - " + 1);
                                                            if (getCartCount() > 0) {
                                                                List<MenuItemModel> toppingList = getMenuItems();

                                                                BLog.e("HM", "QTY:: toppingList - " + toppingList.size());
                                                                if (toppingList != null && toppingList.size() > 0) {

                                                                    List<CartItemV2> toppings = new ArrayList<CartItemV2>();
                                                                    for (int j = 0; j < getCartCount(); j++) {

                                                                        BLog.e("HM", "QTY:: toppingList.get(j).getId() - " + toppingList.get(j).getId());
                                                                        BLog.e("HM", "QTY:: toppingList.get(j).getQuantity() - " + toppingList.get(j).getQuantity());
                                                                        BLog.e("HM", "PP:: toppingList.get(j).getIsPPItem() - " + toppingList.get(j).getIsPPItem());
                                                                        final int position = j;
                                                                        addCartItem(toppingList.get(j), toppingList.get(j).getId(), "1", "",
                                                                                toppingList.get(j).getIsPPItem().equals("1") ? "0" : selectedMenuItem.getId(),
                                                                                new ResultCallback() {
                                                                                    @Override
                                                                                    public void onSuccess() {

                                                                                        ParentChildModel parentChild = new ParentChildModel(selectedMenuItem.getParentId(), String.valueOf(selectedMenuItem.getQuantity()));
                                                                                        openMenuItem(selectedMenuItem);
                                                                                        showParentChild(toppingList.get(position).getId(), parentChild);
                                                                                        updateQuantityView(selectedMenuItem);
                                                                                        if (!toppingList.get(position).getIsPPItem().equals("1")) {
                                                                                            toppingList.get(position).getMappingIdV2();
                                                                                        }
                                                                                        CartItemV2 mMappingId = new CartItemV2(toppingList.get(position).getId(), "1",
                                                                                                "0", null);
                                                                                        toppings.add(mMappingId);

                                                                                        totalLoopCount[0] = totalLoopCount[0] - 1;

                                                                                        if (totalLoopCount[0] == 0) {
                                                                                            setupActionBar();
                                                                                        }

                                                                                    }

                                                                                    @Override
                                                                                    public void onFailure() {

                                                                                    }
                                                                                });

                                                                    }
                                                                }

                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure() {

                                                        }
                                                    });
                                        }

                                        @Override
                                        public void onFailure() {
                                            // On failure the first line for this item added since
                                            // the wizard opened is removed, and the break stops
                                            // after one removal.
                                            if (HomeActivity.cartItemsList != null && !HomeActivity.cartItemsList.getItems().isEmpty()) {
                                                for (int z = entriesBefore; z < HomeActivity.cartItemsList.getItems().size(); z++) {
                                                    if (HomeActivity.cartItemsList.getItems().get(z).getItemId().equals(item.getId())) {
                                                        HomeActivity.cartItemsList.getItems().remove(HomeActivity.cartItemsList.getItems().get(z));
                                                        break;
                                                    }
                                                }
                                            }

                                        }
                                    }).show(getSupportFragmentManager(), "wiz_tag");
                        }
                    }
                } else {

                    // Plain path. The quantity is reset to 1, and the item goes to
                    // addCartItemWithVariant with an empty parent id and "0" for both of the
                    // following string arguments.
                    BLog.e("MenuDetail", "Single Item / No Cust");

                    int qty = 1;
                    item.setQuantity(qty);

                    addCartItemWithVariant(item, item.getId(), String.valueOf(item.getQuantity()),
                            "", "0", "0", new ResultCallback() {
                                @Override
                                public void onSuccess() {

                                    // After the add succeeds the screen is redrawn. Then, if the
                                    // item has a template id that resolves to items in templates,
                                    // a topping sheet opens. Otherwise one cart line with quantity
                                    // 1 and no toppings is appended.
                                    ParentChildModel parentChild = new ParentChildModel(item.getParentId(), "1");
                                    openMenuItem(item);
                                    showParentChild(item.getId(), parentChild);
                                    updateQuantityView(item);

                                    if (getTemplates() != null && getTemplates().size() > 0 &&
                                            !TextUtils.isEmpty(item.getTemplateId())) {

                                        List<MenuItemModel> data = HomeTemplateUtil
                                                .getTemplateIfExists(item.getTemplateId(), getTemplates());
                                        if ((data != null) && !data.isEmpty()) {
                                            // This sheet gets the template's items and true as its
                                            // fourth argument. setCancelable(false) below keeps it
                                            // open until its own confirm or cancel ends it.
                                            DialogFragment dialogFrag = ToppingBottomSheet
                                                    .newInstance(item, 0, data,
                                                            true, MenuItemDetailActivity.this, new ToppingBottomSheet.SheetListener() {
                                                                @Override
                                                                public void onConfirm() {

                                                                    BLog.e("VM", "ITEM:: added item name = " + selectedMenuItem.getItemName() +
                                                                            "    id = " + selectedMenuItem.getId());
                                                                    BLog.e("VM", "ITEM:: added item templateId = " + selectedMenuItem.getTemplateId());
                                                                    BLog.e("VM", "PAR:: selectSpecialItem itemName = " + selectedMenuItem.getItemName());
                                                                    BLog.e("VM", "PAR:: selectSpecialItem itemId = " + selectedMenuItem.getId());
                                                                    BLog.e("VM", "PAR:: selectSpecialItem parentId = " + selectedMenuItem.getParentId());

                                                                    //get qty
                                                                    CartItemModel cm = DatabaseUtil.getCartItemByIdFromDb(selectedMenuItem.getId());
                                                                    BLog.e("LIS", "LIS:: selectSpecialItem - " + selectedMenuItem.getId());
                                                                    BLog.e("LIS", "LIS:: cm - " + cm);
                                                                    int calcQty = 1;
                                                                    if (cm != null) {
                                                                        calcQty += Integer.parseInt(cm.getQty());
                                                                        BLog.e("LIS", "LIS:: cm qty - " + cm.getQty());
                                                                    }

                                                                    BLog.e("LIS", "LIS:: calcQty - " + calcQty);

                                                                    //add cart item with variant
                                                                    int[] totalLoopCount = {getCartCount()};
                                                                    // Each selected topping is added with the item's
                                                                    // quantity rather than "1", under the selected
                                                                    // item's id. The pending count drives setupActionBar
                                                                    // as in the wizard paths.
                                                                    if (getCartCount() > 0) {
                                                                        List<MenuItemModel> toppingList = getMenuItems();
                                                                        if (toppingList != null && toppingList.size() > 0) {

                                                                            List<CartItemV2> toppings = new ArrayList<CartItemV2>();
                                                                            for (int j = 0; j < getCartCount(); j++) {

                                                                                final int position = j;
                                                                                addCartItem(toppingList.get(j), toppingList.get(j).getId(),
                                                                                        String.valueOf(item.getQuantity()), "",
                                                                                        selectedMenuItem.getId(), new ResultCallback() {
                                                                                            @Override
                                                                                            public void onSuccess() {

                                                                                                ParentChildModel parentChild = new ParentChildModel(selectedMenuItem.getParentId(), String.valueOf(selectedMenuItem.getQuantity()));
                                                                                                openMenuItem(selectedMenuItem);
                                                                                                showParentChild(toppingList.get(position).getId(), parentChild);
                                                                                                updateQuantityView(selectedMenuItem);

                                                                                                CartItemV2 mMappingId = new CartItemV2(toppingList.get(position).getId(),
                                                                                                        String.valueOf(selectedMenuItem.getQuantity()),
                                                                                                        "0", null);
                                                                                                toppings.add(mMappingId);

                                                                                                totalLoopCount[0] = totalLoopCount[0] - 1;

                                                                                                if (totalLoopCount[0] == 0) {
                                                                                                    setupActionBar();
                                                                                                }

                                                                                            }

                                                                                            @Override
                                                                                            public void onFailure() {

                                                                                            }
                                                                                        });

                                                                            }

                                                                            // The item's line is appended right after the loop
                                                                            // and holds the toppings list itself. If the topping
                                                                            // adds report back later, their entries are added to
                                                                            // this same list after the line is already in the
                                                                            // cart list.
                                                                            HomeActivity.cartItemsList.getItems().
                                                                                    add(new CartItemV2(item.getId(),
                                                                                            String.valueOf(item.getQuantity()), "0", toppings));

                                                                        }
                                                                    } else {
                                                                        // No selections: the item's line is appended with
                                                                        // null toppings.
                                                                        HomeActivity.cartItemsList.getItems().
                                                                                add(new CartItemV2(item.getId(), String.valueOf(item.getQuantity()),
                                                                                        "0", null));
                                                                    }
                                                                }

                                                                @Override
                                                                public void onCancel() {
                                                                    // Cancelling the sheet still lists the item, because
                                                                    // it was added to the cart before the sheet opened.
                                                                    HomeActivity.cartItemsList.getItems().
                                                                            add(new CartItemV2(item.getId(), String.valueOf(item.getQuantity()),
                                                                                    "0", null));
                                                                }
                                                            });

                                            dialogFrag.setCancelable(false);

                                            dialogFrag
                                                    .show(getSupportFragmentManager(), "tag3");
                                        } else {
                                            // The template id matched no items: the item is listed
                                            // on its own with its quantity, which is 1 on this
                                            // path.
                                            HomeActivity.cartItemsList.getItems().
                                                    add(new CartItemV2(item.getId(), String.valueOf(item.getQuantity()), "0", null));
                                        }
                                    } else {
                                        // No templates are loaded, or the item has no template id:
                                        // the item is listed on its own, as in the branch above.
                                        HomeActivity.cartItemsList.getItems().
                                                add(new CartItemV2(item.getId(), String.valueOf(item.getQuantity()), "0", null));
                                    }
                                }

                                @Override
                                public void onFailure() {

                                }
                            });
                }
            }
        });

        // Plus uses the same four-way branch as add. The variant and plain paths first raise the
        // quantity, capped at 50. The wizard paths leave the quantity as it is and open the wizard
        // again to build another configured copy.
        quantityPlusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int qty;

                final MenuItemModel item = menuItem;

                if (!TextUtils.isEmpty(item.getVariantsAvailable()) && item.getVariantsAvailable().equals("1")) {

                    BLog.e("MenuDetail", "CASE 1");

                    // The current count comes from getParentChild when it has an entry for this
                    // id, and from the item otherwise. Either way the count grows only while it is
                    // below 50. Example: stored "49" becomes 50, while stored "50" is not raised
                    // and the item's quantity is left as it was.
                    ParentChildModel pm = getParentChild(item.getId());
                    if (pm != null) {
                        // Integer.parseInt throws NumberFormatException if the stored qty is not a
                        // whole number.
                        qty = Integer.parseInt(pm.getQty());
                        if (qty < 50) {
                            ++qty;
                            item.setQuantity(qty);
                        }
                    } else {
                        if (item.getQuantity() < 50) {
                            item.setQuantity(item.getQuantity() + 1);
                        }
                    }

                    // The raised quantity is set on item before the sheet opens. The sheet's
                    // confirm handler matches add's, and saves the database count plus one for the
                    // selected variant.
                    List<MenuItemModel> variants = new ArrayList<>();
                    variants.add(item);
                    ToppingBottomSheet
                            .newInstance(item, 0, variants, false, MenuItemDetailActivity.this, new ToppingBottomSheet.SheetListener() {
                                @Override
                                public void onConfirm() {

                                    BLog.e("VM", "ITEM:: added item name = " + selectedMenuItem.getItemName() +
                                            "    id = " + selectedMenuItem.getId());
                                    BLog.e("VM", "ITEM:: added item templateId = " + selectedMenuItem.getTemplateId());
                                    BLog.e("VM", "PAR:: selectSpecialItem itemName = " + selectedMenuItem.getItemName());
                                    BLog.e("VM", "PAR:: selectSpecialItem itemId = " + selectedMenuItem.getId());
                                    BLog.e("VM", "PAR:: selectSpecialItem parentId = " + selectedMenuItem.getParentId());

                                    //get qty
                                    CartItemModel cm = DatabaseUtil.getCartItemByIdFromDb(selectedMenuItem.getId());
                                    BLog.e("LIS", "LIS:: selectSpecialItem - " + selectedMenuItem.getId());
                                    BLog.e("LIS", "LIS:: cm - " + cm);
                                    int calcQty = 1;
                                    if (cm != null) {
                                        calcQty += Integer.parseInt(cm.getQty());
                                        BLog.e("LIS", "LIS:: cm qty - " + cm.getQty());
                                    }

                                    BLog.e("LIS", "LIS:: calcQty - " + calcQty);

                                    addCartItem(selectedMenuItem, selectedMenuItem.getId(),
                                            String.valueOf(calcQty), selectedMenuItem.getParentId(), "0", new ResultCallback() {
                                                @Override
                                                public void onSuccess() {

                                                    BLog.e("VM", "ITEM:: added item name = " + selectedMenuItem.getItemName() +
                                                            "    id = " + selectedMenuItem.getId());
                                                    BLog.e("VM", "ITEM:: added item templateId = " + selectedMenuItem.getTemplateId());

                                                    ParentChildModel parentChild = new ParentChildModel(selectedMenuItem.getParentId(), "1");
                                                    openMenuItem(selectedMenuItem);
                                                    showParentChild(selectedMenuItem.getId(), parentChild);
                                                    updateQuantityView(selectedMenuItem);

                                                    //add cart item with variant
                                                    getCartCount();
                                                    if (getCartCount() > 0) {
                                                        List<MenuItemModel> toppingList = getMenuItems();
                                                        if (toppingList != null && toppingList.size() > 0) {

                                                            List<CartItemV2> toppings = new ArrayList<CartItemV2>();
                                                            for (int j = 0; j < getCartCount(); j++) {

                                                                CartItemV2 mMappingId = new CartItemV2(toppingList.get(j).getId(), "1",
                                                                        "0", null);
                                                                addCartItem(toppingList.get(j), toppingList.get(j).getId(), "1", "", selectedMenuItem.getId(), null);

                                                                toppings.add(mMappingId);

                                                            }

                                                            BLog.e("HM", "...");
                                                            setupActionBar();
                                                            updateBottomCart();

                                                            List<CartItemV2> prod = new ArrayList<CartItemV2>();
                                                            prod.add(new CartItemV2(selectedMenuItem.getId(), "1", "0", toppings));
                                                            HomeActivity.cartItemsList.getItems().
                                                                    add(new CartItemV2(item.getId(), "1", "0", prod));

                                                        }
                                                    } else {
                                                        BLog.e("HM", "...");
                                                        List<CartItemV2> prod = new ArrayList<CartItemV2>();
                                                        prod.add(new CartItemV2(selectedMenuItem.getId(), "1", "0", new ArrayList<CartItemV2>()));
                                                        HomeActivity.cartItemsList.getItems().
                                                                add(new CartItemV2(item.getId(), "1", "0", prod));

                                                    }
                                                }

                                                @Override
                                                public void onFailure() {
                                                }
                                            });
                                }

                                @Override
                                public void onCancel() {

                                }
                            })
                            .show(getSupportFragmentManager(), "tag");

                } else if (!TextUtils.isEmpty(item.getMenuViewType()) && item.getMenuViewType().equals("2")) {

                    // Wizard path for type "2" on plus. No list size is captured here, and this
                    // wizard's onFailure does nothing, so the cart list keeps whatever the wizard
                    // put in it.
                    BLog.e("MenuDetail", "CASE 2");

                    if ((item.getTemplates() != null) && !item.getTemplates().isEmpty()) {

                        List<MinMaxItemModel> values = new ArrayList<>();

                        List<MenuItemModel> templateV2Resp = new ArrayList<>();

                        for (int u = 0; u < item.getTemplates().size(); u++) {

                            if (getTemplates() != null && getTemplates().size() > 0 &&
                                    !TextUtils.isEmpty(item.getTemplates().get(u).getTemplateId())) {

                                // The limits copied here are max, min and isPPItem. The collected
                                // values are built but are not handed to the wizard, which
                                // receives getWizardList's result.
                                MinMaxItemModel minMax = new MinMaxItemModel();
                                minMax.setMaxQty(item.getTemplates().get(u).getMaxQty());
                                minMax.setMinQty(item.getTemplates().get(u).getMinQty());
                                minMax.setIsPPItem(item.getTemplates().get(u).getIsPPItem());
                                List<MenuItemModel> res = HomeTemplateUtil
                                        .getTemplateIfExists(item.getTemplates().get(u).getTemplateId(), getTemplates());
                                minMax.setMenuItemModelList(res);
                                if (!res.isEmpty())
                                    minMax.setSectionTitle(res.get(0).getSectionName());
                                values.add(minMax);

                                templateV2Resp.addAll(HomeTemplateUtil.getTemplateIfExists(item.getTemplates().get(u).getTemplateId(), getTemplates()));

                            }
                        }

                        if (!templateV2Resp.isEmpty()) {

                            selectedMenuItem = item;
                            WizardSheetFragment.newInstance(HomeTemplateUtil.getWizardList(item.getTemplates(), getTemplates()),
                                    item.getItemName(), MenuItemDetailActivity.this, item.getId(), new SectionConstants.Listener() {
                                        @Override
                                        public void onSuccess() {

                                            //get qty
                                            CartItemModel cm = DatabaseUtil.getCartItemByIdFromDb(selectedMenuItem.getId());
                                            int calcQty = 1;
                                            if (cm != null) {
                                                calcQty += Integer.parseInt(cm.getQty());
                                                BLog.e("LIS", "LIS:: cm qty - " + cm.getQty());
                                            }

                                            addCartItem(selectedMenuItem, selectedMenuItem.getId(),
                                                    String.valueOf(calcQty), selectedMenuItem.getParentId(), "0", new ResultCallback() {
                                                        @Override
                                                        public void onSuccess() {
                                                            ParentChildModel parentChild = new ParentChildModel(selectedMenuItem.getParentId(), "1");
                                                            openMenuItem(selectedMenuItem);
                                                            showParentChild(selectedMenuItem.getId(), parentChild);
                                                            updateQuantityView(selectedMenuItem);

                                                            //add cart item with variant
                                                            int[] totalLoopCount = {getCartCount()};
                                                            BLog.e("HM", "QTY:: totalLoopCount - " + 1);
                                                            if (getCartCount() > 0) {
                                                                List<MenuItemModel> toppingList = getMenuItems();

                                                                BLog.e("HM", "QTY:: toppingList - " + toppingList.size());
                                                                if (toppingList != null && toppingList.size() > 0) {

                                                                    List<CartItemV2> toppings = new ArrayList<CartItemV2>();
                                                                    for (int j = 0; j < getCartCount(); j++) {

                                                                        BLog.e("HM", "QTY:: toppingList.get(j).getId() - " + toppingList.get(j).getId());
                                                                        BLog.e("HM", "QTY:: toppingList.get(j).getQuantity() - " + toppingList.get(j).getQuantity());
                                                                        BLog.e("HM", "PP:: toppingList.get(j).getIsPPItem() - " + toppingList.get(j).getIsPPItem());
                                                                        final int position = j;
                                                                        addCartItem(toppingList.get(j), toppingList.get(j).getId(), "1", "",
                                                                                toppingList.get(j).getIsPPItem().equals("1") ? "0" : selectedMenuItem.getId(),
                                                                                new ResultCallback() {
                                                                                    @Override
                                                                                    public void onSuccess() {

                                                                                        ParentChildModel parentChild = new ParentChildModel(selectedMenuItem.getParentId(), String.valueOf(selectedMenuItem.getQuantity()));
                                                                                        openMenuItem(selectedMenuItem);
                                                                                        showParentChild(toppingList.get(position).getId(), parentChild);
                                                                                        updateQuantityView(selectedMenuItem);
                                                                                        if (!toppingList.get(position).getIsPPItem().equals("1")) {
                                                                                            toppingList.get(position).getMappingIdV2();
                                                                                        }
                                                                                        CartItemV2 mMappingId = new CartItemV2(toppingList.get(position).getId(), "1",
                                                                                                "0", null);
                                                                                        toppings.add(mMappingId);

                                                                                        totalLoopCount[0] = totalLoopCount[0] - 1;

                                                                                        if (totalLoopCount[0] == 0) {
                                                                                            setupActionBar();
                                                                                        }

                                                                                    }

                                                                                    @Override
                                                                                    public void onFailure() {

                                                                                    }
                                                                                });

                                                                    }
                                                                }

                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure() {

                                                        }
                                                    });
                                        }

                                        @Override
                                        public void onFailure() {

                                        }
                                    }).show(getSupportFragmentManager(), "wiz_tag");

                        }
                    }
                } else if (!TextUtils.isEmpty(item.getMenuViewType()) && item.getMenuViewType().equals("3")) {

                    // Wizard path for type "3" on plus. It uses the same lookup and the same
                    // callbacks as add's type "3" path, and onFailure leaves the cart list as it
                    // is.
                    BLog.e("MenuDetail", "CASE 3");

                    if ((item.getWizardSteps() != null) && !item.getWizardSteps().isEmpty()) {

                        List<MinMaxItemModel> values = new ArrayList<>();
                        List<MenuItemModel> templateV2Resp = new ArrayList<>();
                        for (int u = 0; u < item.getWizardSteps().size(); u++) {

                            if (getTemplates() != null && getTemplates().size() > 0 &&
                                    !TextUtils.isEmpty(item.getWizardSteps().get(u).getPizzaTemplateId())) {

                                List<MenuItemModel> res = HomeTemplateUtil
                                        .getTemplateIfExists(item.getWizardSteps().get(u).getPizzaTemplateId(), getTemplates());
                                templateV2Resp.addAll(res);

                            }
                        }

                        if (!templateV2Resp.isEmpty()) {

                            selectedMenuItem = item;
                            WizardFragment.newInstance(HomeTemplateUtil.getWizardListV2(item.getWizardSteps(), getTemplates()),
                                    item.getItemName(), MenuItemDetailActivity.this, item.getId(), new SectionConstants.Listener() {
                                        @Override
                                        public void onSuccess() {

                                            //get qty
                                            CartItemModel cm = DatabaseUtil.getCartItemByIdFromDb(selectedMenuItem.getId());
                                            int calcQty = 1;
                                            if (cm != null) {
                                                calcQty += Integer.parseInt(cm.getQty());
                                                BLog.e("LIS", "LIS:: cm qty - " + cm.getQty());
                                            }

                                            addCartItem(selectedMenuItem, selectedMenuItem.getId(),
                                                    String.valueOf(calcQty), selectedMenuItem.getParentId(), "0", new ResultCallback() {
                                                        @Override
                                                        public void onSuccess() {
                                                            ParentChildModel parentChild = new ParentChildModel(selectedMenuItem.getParentId(), "1");
                                                            openMenuItem(selectedMenuItem);
                                                            showParentChild(selectedMenuItem.getId(), parentChild);
                                                            updateQuantityView(selectedMenuItem);

                                                            //add cart item with variant
                                                            int[] totalLoopCount = {getCartCount()};
                                                            BLog.e("HM", "QTY:: totalLoopCount - " + 1);
                                                            if (getCartCount() > 0) {
                                                                List<MenuItemModel> toppingList = getMenuItems();

                                                                BLog.e("HM", "QTY:: toppingList - " + toppingList.size());
                                                                if (toppingList != null && toppingList.size() > 0) {

                                                                    List<CartItemV2> toppings = new ArrayList<CartItemV2>();
                                                                    for (int j = 0; j < getCartCount(); j++) {

                                                                        BLog.e("HM", "QTY:: toppingList.get(j).getId() - " + toppingList.get(j).getId());
                                                                        BLog.e("HM", "QTY:: toppingList.get(j).getQuantity() - " + toppingList.get(j).getQuantity());
                                                                        BLog.e("HM", "PP:: toppingList.get(j).getIsPPItem() - " + toppingList.get(j).getIsPPItem());
                                                                        final int position = j;
                                                                        addCartItem(toppingList.get(j), toppingList.get(j).getId(), "1", "",
                                                                                toppingList.get(j).getIsPPItem().equals("1") ? "0" : selectedMenuItem.getId(),
                                                                                new ResultCallback() {
                                                                                    @Override
                                                                                    public void onSuccess() {

                                                                                        ParentChildModel parentChild = new ParentChildModel(selectedMenuItem.getParentId(), String.valueOf(selectedMenuItem.getQuantity()));
                                                                                        openMenuItem(selectedMenuItem);
                                                                                        showParentChild(toppingList.get(position).getId(), parentChild);
                                                                                        updateQuantityView(selectedMenuItem);
                                                                                        if (!toppingList.get(position).getIsPPItem().equals("1")) {
                                                                                            toppingList.get(position).getMappingIdV2();
                                                                                        }
                                                                                        CartItemV2 mMappingId = new CartItemV2(toppingList.get(position).getId(), "1",
                                                                                                "0", null);
                                                                                        toppings.add(mMappingId);

                                                                                        totalLoopCount[0] = totalLoopCount[0] - 1;

                                                                                        if (totalLoopCount[0] == 0) {
                                                                                            setupActionBar();
                                                                                        }

                                                                                    }

                                                                                    @Override
                                                                                    public void onFailure() {

                                                                                    }
                                                                                });

                                                                    }
                                                                }

                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure() {

                                                        }
                                                    });
                                        }

                                        @Override
                                        public void onFailure() {

                                        }
                                    }).show(getSupportFragmentManager(), "wiz_tag");

                        }

                    }

                } else {

                    // Plain path for plus. It raises the count as the variant path does, then
                    // saves it with addCartItem as an absolute count rather than an increment, and
                    // "0" is the fifth argument.
                    BLog.e("MenuDetail", "CASE 4");

                    ParentChildModel pm = getParentChild(item.getId());
                    if (pm != null) {
                        qty = Integer.parseInt(pm.getQty());
                        if (qty < 50) {
                            ++qty;
                            item.setQuantity(qty);
                        }
                    } else {
                        if (item.getQuantity() < 50) {
                            item.setQuantity(item.getQuantity() + 1);
                        }
                    }

                    addCartItem(item, item.getId(), String.valueOf(item.getQuantity()),
                            "", "0", new ResultCallback() {
                                @Override
                                public void onSuccess() {

                                    // The parent entry here takes the raised quantity, while add
                                    // records "1".
                                    ParentChildModel parentChild = new ParentChildModel(item.getParentId(), String.valueOf(item.getQuantity()));
                                    openMenuItem(item);
                                    showParentChild(item.getId(), parentChild);
                                    updateQuantityView(item);

                                    if (getTemplates() != null && getTemplates().size() > 0 &&
                                            !TextUtils.isEmpty(item.getTemplateId())) {

                                        List<MenuItemModel> data = HomeTemplateUtil
                                                .getTemplateIfExists(item.getTemplateId(), getTemplates());
                                        if ((data != null) && !data.isEmpty()) {
                                            DialogFragment dialogFrag = ToppingBottomSheet
                                                    .newInstance(item, 0, data,
                                                            true, MenuItemDetailActivity.this, new ToppingBottomSheet.SheetListener() {
                                                                @Override
                                                                public void onConfirm() {

                                                                    BLog.e("VM", "ITEM:: added item name = " + selectedMenuItem.getItemName() +
                                                                            "    id = " + selectedMenuItem.getId());
                                                                    BLog.e("VM", "ITEM:: added item templateId = " + selectedMenuItem.getTemplateId());
                                                                    BLog.e("VM", "PAR:: selectSpecialItem itemName = " + selectedMenuItem.getItemName());
                                                                    BLog.e("VM", "PAR:: selectSpecialItem itemId = " + selectedMenuItem.getId());
                                                                    BLog.e("VM", "PAR:: selectSpecialItem parentId = " + selectedMenuItem.getParentId());

                                                                    //get qty
                                                                    CartItemModel cm = DatabaseUtil.getCartItemByIdFromDb(selectedMenuItem.getId());
                                                                    BLog.e("LIS", "LIS:: selectSpecialItem - " + selectedMenuItem.getId());
                                                                    BLog.e("LIS", "LIS:: cm - " + cm);
                                                                    int calcQty = 1;
                                                                    if (cm != null) {
                                                                        calcQty += Integer.parseInt(cm.getQty());
                                                                        BLog.e("LIS", "LIS:: cm qty - " + cm.getQty());
                                                                    }

                                                                    BLog.e("LIS", "LIS:: calcQty - " + calcQty);

                                                                    //add cart item with variant
                                                                    int[] totalLoopCount = {getCartCount()};
                                                                    if (getCartCount() > 0) {
                                                                        List<MenuItemModel> toppingList = getMenuItems();
                                                                        if (toppingList != null && toppingList.size() > 0) {

                                                                            List<CartItemV2> toppings = new ArrayList<CartItemV2>();
                                                                            for (int j = 0; j < getCartCount(); j++) {

                                                                                final int position = j;
                                                                                // Each selected topping is saved with the item's
                                                                                // raised quantity, under the selected item's id.
                                                                                addCartItem(toppingList.get(j), toppingList.get(j).getId(),
                                                                                        String.valueOf(item.getQuantity()), "",
                                                                                        selectedMenuItem.getId(), new ResultCallback() {
                                                                                            @Override
                                                                                            public void onSuccess() {

                                                                                                ParentChildModel parentChild = new ParentChildModel(selectedMenuItem.getParentId(), String.valueOf(selectedMenuItem.getQuantity()));
                                                                                                openMenuItem(selectedMenuItem);
                                                                                                showParentChild(toppingList.get(position).getId(), parentChild);
                                                                                                updateQuantityView(selectedMenuItem);

                                                                                                CartItemV2 mMappingId = new CartItemV2(toppingList.get(position).getId(),
                                                                                                        String.valueOf(selectedMenuItem.getQuantity()),
                                                                                                        "0", null);
                                                                                                toppings.add(mMappingId);

                                                                                                totalLoopCount[0] = totalLoopCount[0] - 1;

                                                                                                if (totalLoopCount[0] == 0) {
                                                                                                    setupActionBar();
                                                                                                }

                                                                                            }

                                                                                            @Override
                                                                                            public void onFailure() {

                                                                                            }
                                                                                        });

                                                                            }

                                                                            BLog.e("HM", "...");
                                                                            // On confirm with selections, a line keyed by
                                                                            // selectedMenuItem's id with qty "1" is appended,
                                                                            // holding the toppings as they are added.
                                                                            HomeActivity.cartItemsList.getItems().
                                                                                    add(new CartItemV2(selectedMenuItem.getId(), "1", "0", toppings));


                                                                        } else {

                                                                            BLog.e("HM", "...");
                                                                            HomeActivity.cartItemsList.getItems().
                                                                                    add(new CartItemV2(selectedMenuItem.getId(), "1", "0", null));


                                                                        }
                                                                    } else {
                                                                        BLog.e("HM", "...");
                                                                        HomeActivity.cartItemsList.getItems().
                                                                                add(new CartItemV2(selectedMenuItem.getId(), "1", "0", null));


                                                                    }

                                                                }

                                                                @Override
                                                                public void onCancel() {
                                                                    BLog.e("HM", "...");
                                                                    // Cancel appends a line keyed by item's id with qty
                                                                    // "1" and no toppings.
                                                                    HomeActivity.cartItemsList.getItems().
                                                                            add(new CartItemV2(item.getId(), "1", "0", null));


                                                                }
                                                            });

                                            // The sheet cannot be dismissed by tapping outside it
                                            // or by back, so one of the two listener methods runs.
                                            dialogFrag.setCancelable(false);

                                            dialogFrag
                                                    .show(getSupportFragmentManager(), "tag");
                                        } else {

                                            BLog.e("HM", "...");
                                            // With no topping sheet, setCartLine updates the
                                            // item's existing cart line to the new count, or
                                            // appends one. Repeated plus taps therefore keep a
                                            // single line per plain item.
                                            setCartLine(item);


                                        }
                                    } else {
                                        BLog.e("HM", "...");
                                        setCartLine(item);


                                    }
                                }

                                @Override
                                public void onFailure() {

                                }
                            });

                }

            }
        });

        // Minus is handled by MinusClickListener, which is given this activity.
        quantityMinusView.setOnClickListener(new MinusClickListener(this));
    }

    /**
     * Fills the detail views from menuItem and then sets the availability panel and the quantity
     * views. Nothing happens when menuItem is null. It is called from onCreate for passed items
     * and from the detail response in API-driven mode.
     */
    private void bindItemDetails() {

        if (menuItem != null) {

            if (!TextUtils.isEmpty(parentName)) {
                collapsingToolbar.setTitle(" ");
                itemHeaderText.setText(parentName);
                itemHeaderText.setVisibility(View.VISIBLE);
            } else {
                collapsingToolbar.setTitle(" ");
                itemHeaderText.setVisibility(View.GONE);
            }

            itemNameText.setText(menuItem.getItemName());
            likeImage.setImageDrawable(ContextCompat.getDrawable(this, menuItem.isFav() ? R.drawable.ic_like : R.drawable.ic_unlike));

            // The food-type badge appears only for "veg" or "non-veg", matched ignoring case. Any
            // other non-empty value hides it, just as an empty one does.
            if (!TextUtils.isEmpty(menuItem.getVegNonvegBoth())) {

                foodTypeImage.setVisibility(View.VISIBLE);

                if (menuItem.getVegNonvegBoth().equalsIgnoreCase("veg")) {
                    AppUtil.setCustomBackgroundDrawable(this, foodTypeImage, R.drawable.veg_ic);
                } else if (menuItem.getVegNonvegBoth().equalsIgnoreCase("non-veg")) {
                    AppUtil.setCustomBackgroundDrawable(this, foodTypeImage, R.drawable.non_veg_ic);
                } else {
                    foodTypeImage.setVisibility(View.GONE);
                }

            } else {
                foodTypeImage.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(menuItem.getDescription())) {
                descriptionText.setText(menuItem.getDescription());
                descriptionText.setVisibility(View.VISIBLE);
            } else {
                descriptionText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(menuItem.getSectionName())) {
                sectionNameText.setText(menuItem.getSectionName());
                sectionNameText.setVisibility(View.VISIBLE);
            } else {
                sectionNameText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(menuItem.getImage())) {
                // Picasso loads the image in the background into the toolbar image, using a fixed
                // base path followed by the item's image name. With no image name the view keeps
                // whatever the layout gives it.
                Picasso.get().load("https://images.example/uploads/6118/" + menuItem.getImage()).into(toolbarImage);
            }

            String spItem = menuItem.getSp();
            String mrpItem = menuItem.getMrp();
            // A missing list or selling price is treated as "0". If the other price is present, the
            // two then differ, and the numeric branch parses both values.
            if (TextUtils.isEmpty(mrpItem)) {
                // Example: an empty list price with a selling price of "150" becomes "0" and
                // "150", which differ, so the numeric branch below runs.
                mrpItem = "0";
            }
            if (TextUtils.isEmpty(spItem)) {
                spItem = "0";
            }

            // With variants, both prices become the lowest variant price that HomeTemplateUtil
            // returns. mrpItem and spItem then hold the same string, so the equal-price branch
            // runs.
            if (!TextUtils.isEmpty(menuItem.getVariantsAvailable()) && menuItem.getVariantsAvailable().equals("1")) {

                spItem = HomeTemplateUtil.getLeastPriceFromVariant(menuItem.getVariants());
                BLog.e("HM", "spItem = " + spItem);
                BLog.e("HM", "mrpItem = " + spItem);
                mrpItem = spItem;
            }

            // Equal strings show a single price, prefixed with "Starting from" for view type "3".
            // The comparison is by string, so "100" and "100.0" count as different and go to the
            // numeric branch.
            if (mrpItem.equals(spItem)) {
                if (!TextUtils.isEmpty(menuItem.getMenuViewType()) && (menuItem.getMenuViewType().equals("3"))) {
                    priceText.setText("Starting from " + getString(R.string.rupee_symbol) + spItem);
                } else {
                    priceText.setText(getString(R.string.rupee_symbol) + spItem);
                }
            } else {
                // Double.parseDouble throws NumberFormatException if either price string is not a
                // number.
                double mrp = Double.parseDouble(mrpItem);
                double sp = Double.parseDouble(spItem);

                if ((!TextUtils.isEmpty(menuItem.getMenuViewType()) && (menuItem.getMenuViewType().equals("3")))) {
                    priceText.setText("Starting from " + getString(R.string.rupee_symbol) + mrpItem);
                } else {
                    priceText.setText(getString(R.string.rupee_symbol) + mrpItem);
                }


                // A lower selling price shows the list price struck through, with the selling
                // price in green beside it. Example: mrp "200" and sp "150" show a struck 200 and
                // a green 150. A selling price of "0" only hides the green text, and the list
                // price is left unstruck.
                if (sp < mrp) {

                    if (spItem.equals("0")) {
                        itemPriceSpText.setVisibility(View.GONE);
                    } else {
                        // This rewrite drops any "Starting from" prefix, so the struck price is
                        // the bare amount and the prefix moves to the green selling price.
                        priceText.setText(getString(R.string.rupee_symbol) + mrpItem);
                        ViewUtil.strikeTextView(priceText);

                        if ((!TextUtils.isEmpty(menuItem.getMenuViewType()) && (menuItem.getMenuViewType().equals("3")))) {
                            itemPriceSpText.setText("Starting from " + getString(R.string.rupee_symbol) + spItem);
                        } else {
                            itemPriceSpText.setText(getString(R.string.rupee_symbol) + spItem);
                        }
                        itemPriceSpText.setTextColor(getResources().getColor(R.color.green_material));
                        itemPriceSpText.setVisibility(View.VISIBLE);
                    }

                } else {
                    // When the selling price is not lower, only priceText, which holds the list
                    // price, stays visible.
                    itemPriceSpText.setVisibility(View.GONE);
                }
            }

            // A null availability flag counts as available. "1" also counts as available and hides
            // the cart bar. Any other value, including empty, shows the not-available panel.
            // updateQuantityView below ends in updateBottomCart, which sets the cart bar again
            // from the database.
            if (menuItem.getAvailableFlag() == null) {
                notAvailableLayout.setVisibility(View.GONE);
                addLayout.setVisibility(View.VISIBLE);
            } else if ((!menuItem.getAvailableFlag().isEmpty()) &&
                    (menuItem.getAvailableFlag().equals("1"))) {
                notAvailableLayout.setVisibility(View.GONE);
                addLayout.setVisibility(View.VISIBLE);
                cartLayout.setVisibility(View.GONE);
            } else {
                cartLayout.setVisibility(View.GONE);
                if (TextUtils.isEmpty(menuItem.getStart_time())) {
                    notAvailableText.setText("Not available");
                } else {
                    // start_time is parsed as an int for DateUtil.convert24To12. A non-numeric
                    // value throws NumberFormatException.
                    notAvailableText.setText("Next available at " + DateUtil.convert24To12(Integer.parseInt(menuItem.getStart_time())));
                }
                notAvailableLayout.setVisibility(View.VISIBLE);
                addLayout.setVisibility(View.GONE);
            }

            // the item's count in the cart, or Add
            updateQuantityView(menuItem);
            // The detail layout is made visible only after its fields have been filled.
            parentDetailLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Fetches the item's details in API-driven mode. If check_internet returns false, nothing is
     * fetched and the screen stays unbound. The request needs menuItem from the intent, because it
     * sends the item's section id and item id.
     */
    public void fetchItemDetails() {

        if (!AppUtil.check_internet(this, true, false))
            return;

        // The request sends the user id, contact mapping id, business id and token from
        // preferences, together with the item's section id and item id.
        Call<MenuItemDetailResponseModel> call = UenApiClient.create().getItemDetailsApi(userPreferences.getUserData().getId(),
                userPreferences.getUserData().getContactMappingId(), userPreferences.getCurrentBusiness().getId(),
                userPreferences.getUserData().getToken(), menuItem.getSectionId(), menuItem.getId());

        // enqueue runs the request in the background. On Android, Retrofit delivers both callbacks
        // on the main thread, so they update views directly.
        call.enqueue(new Callback<MenuItemDetailResponseModel>() {
            @Override
            public void onFailure(Call<MenuItemDetailResponseModel> call, Throwable t) {

                t.printStackTrace();
                gifLayout.setVisibility(View.GONE);

            }

            @Override
            public void onResponse(Call<MenuItemDetailResponseModel> call, Response<MenuItemDetailResponseModel> response) {

                gifLayout.setVisibility(View.GONE);

                if (response != null && response.body() != null) {

                    MenuItemDetailResponseModel resp = response.body();

                    if (resp != null) {
                        // templates is replaced before binding, so the sheets and wizards opened
                        // later search the response's templates. Only the first menu row is used.
                        // A null or empty menu list shows a toast and closes the screen.
                        templates = resp.getRows().getTemplates();
                        if (resp.getRows().getMenu() != null && resp.getRows().getMenu().size() > 0) {
                            menuItem = resp.getRows().getMenu().get(0);
                            bindItemDetails();
                        } else {
                            AppUtil.showToast(MenuItemDetailActivity.this, "Item not found!");
                            finish();
                        }
                    }
                } else {
                    // A missing body, as Retrofit gives for an HTTP error status, shows a generic
                    // toast and leaves the screen open but unbound.
                    AppUtil.showToast(MenuItemDetailActivity.this, getString(R.string.something_went_wrong));
                }

            }
        });

    }

    /**
     * Returns the field itself, not a copy. This class passes it to the HomeTemplateUtil lookups.
     */
    public List<TemplateModel> getTemplates() {
        return templates;
    }

    /**
     * Rebuilds the bottom bar from the rows that getAllCartItemsFromDb returns. The total is shown
     * to two decimals, and the count adds the quantities of top-level rows and of isHnh children.
     * With no rows the bar and its totals are hidden.
     */
    public void updateBottomCart() {
        List<CartItemModel> cartItems = DatabaseUtil.getAllCartItemsFromDb();
        int size = cartItems.size();
        BLog.e(TAG, "newHandleBottomCartLayout totalItems - " + size);
        for (int i = 0; i < cartItems.size(); i++) {
            BLog.e(TAG, "newHandleBottomCartLayout item getItemId - " + cartItems.get(i).getItemId());
            BLog.e(TAG, "newHandleBottomCartLayout item getQty - " + cartItems.get(i).getQty());
            BLog.e(TAG, "newHandleBottomCartLayout item getParentItemId - " + cartItems.get(i).getParentItemId());
            BLog.e(TAG, "newHandleBottomCartLayout item getActualParent - " + cartItems.get(i).getActualParent());
            BLog.e(TAG, "newHandleBottomCartLayout item getMappingId - " + cartItems.get(i).getMappingId());
        }

        if (size > 0) {

            cartLayout.setVisibility(View.VISIBLE);
            double total = 0.0;
            int count = 0;
            double previousPrice = 0.0;
            double hnhBase = 0.0;
            String hnhItemId = "";

            // Rows are read in the order the database returns them, and the isHnh handling depends
            // on that order. A row whose isHnh is "1" starts a group, and the rows right after it
            // whose parent item id equals that row's item id are priced inside the group.
            for (int y = 0; y < cartItems.size(); y++) {

                if (!TextUtils.isEmpty((cartItems.get(y).getIsHnh())) && cartItems.get(y).getIsHnh().equals("1")) {

                    BLog.e(TAG, "newHandleBottomCartLayout case 1");

                    hnhItemId = cartItems.get(y).getItemId();
                    // The isHnh row adds nothing to total or count. hnhBase holds the total
                    // reached before the group, so each child row recomputes the total from that
                    // base instead of adding to it.
                    hnhBase = total;

                } else if (!hnhItemId.isEmpty() && cartItems.get(y).getParentItemId().equals(hnhItemId)) {
                    BLog.e(TAG, "newHandleBottomCartLayout case 2");

                    // previousPrice keeps the higher of its value and this row's price, the total
                    // becomes base plus that price times this row's qty, and previousPrice then
                    // takes this row's own price. Example with base 100: a child at 150 gives 250,
                    // a next child at 120 keeps 150 and gives 250, and a child at 200 after that
                    // gives 300.
                    double price = Double.parseDouble(cartItems.get(y).getItemPrice());
                    if (!(price < previousPrice)) {
                        previousPrice = price;
                    }

                    price = Double.parseDouble(cartItems.get(y).getItemPrice());
                    int qty = Integer.parseInt(cartItems.get(y).getQty());
                    count += qty;
                    // the total is the earlier rows plus the half-and-half's higher price times its quantity
                    total = hnhBase + previousPrice * qty;
                    previousPrice = price;

                } else {

                    BLog.e(TAG, "newHandleBottomCartLayout case 3");
                    // Any other row adds price times qty and ends a group: hnhItemId is cleared,
                    // so the rows that follow are not treated as children.
                    double price = Double.parseDouble(cartItems.get(y).getItemPrice());
                    int qty = Integer.parseInt(cartItems.get(y).getQty());
                    total += price * qty;
                    // options (rows under another item) are priced but not counted, as in the home's bar
                    if (TextUtils.isEmpty(cartItems.get(y).getParentItemId()) || cartItems.get(y).getParentItemId().equals("0")) {
                        // Children of an isHnh row are counted in the branch above, so the count
                        // can include option rows that belong to such a group.
                        count += qty;
                    }
                    hnhItemId = "";
                }

                BLog.e(TAG, "newHandleBottomCartLayout temp after - " + total);

            }

            calcLayout.setVisibility(View.VISIBLE);
            // String.format uses the default locale, so the decimal separator follows the device's
            // settings.
            cartPriceText.setText(getString(R.string.rupee_symbol) + String.format("%.2f", total));
            cartItemCountText.setText(count + " Items");

        } else {
            calcLayout.setVisibility(View.GONE);
            cartLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Order matters here. Preferences and animations are created before initViews uses them, and
     * the intent is read before binding so the choice of bind or fetch is known. setContentView
     * comes before initViews because of its findViewById calls.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userPreferences = new UenPreferences(this);

        zoomInAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
        zoomOutAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_out);

        readIntentExtras();
        setContentView(R.layout.menu_item_detail_activity);
        initViews();
        // A passed item is drawn at once. An API-driven item is drawn only after the response
        // arrives, and until then the detail layout keeps its layout visibility.
        if (!isApiDriven) {
            bindItemDetails();
        } else {
            fetchItemDetails();
        }
    }

    /**
     * Chooses between the Add text and the quantity stepper, and sets the number shown. A non-zero
     * quantity on the item is used directly. At zero, the count is recovered from the cart rows in
     * the database. The method ends by refreshing the bottom bar.
     */
    final void updateQuantityView(MenuItemModel item) {
        BLog.e("MenuDetail", "handleVariantQtyView getQuantity " + item.getQuantity());
        if (item != null) {
            if (item.getQuantity() == 0) {

                String actualParent;
                // an item with variants counts the rows of its variants, which name it their parent
                actualParent = "1".equals(item.getVariantsAvailable()) ? item.getId() : item.getParentId();

                // When a parent id is known, the rows that name it as their actual parent are
                // read. Otherwise the item's own row is looked up by its id.
                if (!TextUtils.isEmpty(actualParent)) {

                    BLog.e("MenuDetail", "handleVariantQtyView 1");
                    // For view type "3", only a row whose parent item id is "0" sets the count,
                    // and if several match the last one wins. Child rows do not add to it, and an
                    // empty result leaves both views as they were.
                    if (!TextUtils.isEmpty(item.getMenuViewType()) && (item.getMenuViewType().equals("3"))) {

                        BLog.e("MenuDetail", "handleVariantQtyView 2");

                        List<CartItemModel> actualCartItem = DatabaseUtil.getCartItemByActualParent(actualParent);

                        if ((actualCartItem != null)) {
                            if (!actualCartItem.isEmpty() && actualCartItem.size() > 0) {
                                BLog.e("MenuDetail", "handleVariantQtyView 3");
                                int tempQty = 0;
                                for (int k = 0; k < actualCartItem.size(); k++) {
                                    if (actualCartItem.get(k).getParentItemId().equals("0")) {
                                        tempQty = Integer.parseInt(actualCartItem.get(k).getQty());
                                    }
                                }
                                if (tempQty == 0) {
                                    BLog.e("MenuDetail", "handleVariantQtyView 4");
                                    addText.setVisibility(View.VISIBLE);
                                    menuQtyLayout.setVisibility(View.GONE);
                                } else {
                                    BLog.e("MenuDetail", "handleVariantQtyView 5");
                                    addText.setVisibility(View.GONE);
                                    menuQtyLayout.setVisibility(View.VISIBLE);
                                    quantityText.setText(String.valueOf(tempQty));
                                }
                            }
                        }

                    } else {

                        BLog.e("MenuDetail", "handleVariantQtyView 6");

                        BLog.e("MenuDetail", "handleVariantQtyView 6 actualParent - " + actualParent);
                        List<CartItemModel> actualCartItem = DatabaseUtil.getCartItemByActualParent(actualParent);
                        int tempQty = 0;
                        BLog.e("MenuDetail", "handleVariantQtyView actualCartItem = " + actualCartItem.size());
                        if (actualCartItem != null) {
                            if (!actualCartItem.isEmpty() && actualCartItem.size() > 0) {

                                BLog.e("MenuDetail", "handleVariantQtyView 7");
                                // Other view types add up the qty of each row under the actual
                                // parent. Example: variant rows with qty 2 and 1 show 3.
                                for (int k = 0; k < actualCartItem.size(); k++) {
                                    tempQty += Integer.parseInt(actualCartItem.get(k).getQty());
                                }
                            }
                        }
                        if (tempQty == 0) {
                            BLog.e("MenuDetail", "handleVariantQtyView 8");
                            addText.setVisibility(View.VISIBLE);
                            menuQtyLayout.setVisibility(View.GONE);
                        } else {
                            BLog.e("MenuDetail", "handleVariantQtyView 9");
                            addText.setVisibility(View.GONE);
                            menuQtyLayout.setVisibility(View.VISIBLE);
                            quantityText.setText(String.valueOf(tempQty));
                        }

                    }
                } else {
                    BLog.e("MenuDetail", "handleVariantQtyView 10");
                    CartItemModel c = DatabaseUtil.getCartItemByIdFromDb(item.getId());

                    if (c != null) {

                        // A row whose quantity is "0" or empty shows Add, just as a missing row
                        // does.
                        if (!c.getQty().equals("0") && !c.getQty().isEmpty()) {
                            BLog.e("MenuDetail", "handleVariantQtyView 12");
                            addText.setVisibility(View.GONE);
                            menuQtyLayout.setVisibility(View.VISIBLE);
                            quantityText.setText(c.getQty());
                        } else {
                            BLog.e("MenuDetail", "handleVariantQtyView 11");
                            addText.setVisibility(View.VISIBLE);
                            menuQtyLayout.setVisibility(View.GONE);
                        }
                    } else {
                        BLog.e("MenuDetail", "handleVariantQtyView 13");
                        addText.setVisibility(View.VISIBLE);
                        menuQtyLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                // A non-zero quantity already on the item is shown without reading the database.
                // Example: quantity 4 hides Add and shows 4.
                BLog.e("MenuDetail", "handleVariantQtyView 14");
                addText.setVisibility(View.GONE);
                menuQtyLayout.setVisibility(View.VISIBLE);
                quantityText.setText(String.valueOf(item.getQuantity()));
            }

        }

        updateBottomCart();
    }

    /**
     * An item with variants or templates is chosen here: its add and plus open the sheet to
     * choose them, and its minus leads to the cart, where each line chosen has its own minus.
     */
    public static boolean choosesOptions(MenuItemModel item) {
        // Variants count only when the flag is exactly "1". A non-null, non-empty templates list
        // is enough on its own, whatever the view type.
        return "1".equals(item.getVariantsAvailable()) || (item.getTemplates() != null && !item.getTemplates().isEmpty());
    }

    /**
     * The cart's line for a plain item takes the item's whole count, as the home's rows set it.
     */
    final void setCartLine(MenuItemModel item) {
        // Only the first line with this item id is updated, and the method returns there. Example:
        // item 7 at quantity 3 with an existing line for 7 sets that line's qty to "3". With no
        // such line, a new line with "3", "0" and null toppings is appended.
        for (CartItemV2 line : HomeActivity.cartItemsList.getItems()) {
            if (line.getItemId().equals(item.getId())) {
                line.setQty(String.valueOf(item.getQuantity()));
                return;
            }
        }
        HomeActivity.cartItemsList.getItems().add(new CartItemV2(item.getId(), String.valueOf(item.getQuantity()), "0", null));
    }

    /**
     * Brings HomeActivity's static menuItems list into step with item. A cached entry equal to
     * item is replaced by item, or removed when the cached entry's quantity is zero. Matching uses
     * MenuItemModel's equals through contains and indexOf.
     */
    public void updateCachedItem(MenuItemModel item) {

        if (item != null) {
            if (HomeActivity.menuItems.contains(item)) {
                int position = HomeActivity.menuItems.indexOf(item);
                // The quantity checked is the cached entry's, not item's, so an entry cached at
                // zero is dropped even when item now has a count.
                if (HomeActivity.menuItems.get(position).getQuantity() == 0) {
                    HomeActivity.menuItems.remove(item);
                } else {
                    HomeActivity.menuItems.set(position, item);
                }
            } else {
                HomeActivity.menuItems.remove(item);
            }
        }

    }

    /**
     * Sends method, either "mark" or "unmark" from the like handler, with the contact mapping id,
     * business id, token and item id. With no connection it returns at once without calling
     * callback.
     */
    public void addRemoveFavorite(String itemId, String method, final ResultCallback callback) {

        if (!AppUtil.check_internet(this, true, false))
            return;

        Call<BaseResponseModel> call = UenApiClient.create().addRemoveFavItem(method,
                userPreferences.getUserData().getContactMappingId(), userPreferences.getCurrentBusiness().getId(),
                userPreferences.getUserData().getToken(), itemId);

        call.enqueue(new Callback<BaseResponseModel>() {
            @Override
            public void onFailure(Call<BaseResponseModel> call, Throwable t) {

                t.printStackTrace();

                // callback may be null, as the like handler passes, so each report is guarded.
                if (callback != null) {
                    callback.onFailure();
                }

            }

            @Override
            public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {

                // Any response with a body counts as success, and the body's contents are not
                // inspected. A missing body, as Retrofit gives for an HTTP error status, is
                // reported as failure.
                if (response != null && response.body() != null) {

                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }
        });
    }
}
