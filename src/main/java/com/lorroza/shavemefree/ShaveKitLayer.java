/*
 * Builds the two-page shaving kit panel from saved data: one tool button per KitItemType, a
 * wax-strip counter with a store button, arrows that slide between pages, and a free strip once a
 * day has passed with none left. A tool tap maps the button back to its KitItemType, sets the
 * matching ToolType on GameConfig, saves the current page under kitPage and hands control to
 * GameLayer. Strip counts live in SaveDataHandler under numberStrips and numberTapjoyStrips, plus
 * the hasInfiniteStrips flag, and are reread on each use; updateStripsDisplay must run after they
 * change so the label, store button and strip tool follow.
 */
package com.lorroza.shavemefree;

import com.tapjoy.TapjoyConnect;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.cocos2d.actions.ease.CCEaseSineOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class ShaveKitLayer extends CCNode {

    /**
     * Sole instance, created lazily by sharedKit and never reset in this class.
     */
    private static ShaveKitLayer sharedKit;

    /**
     * Panel size in points; with both scale factors fixed at 1 this is 353 by 541.
     */
    public float layerWidth, layerHeight;
    /**
     * One button per KitItemType, indexed by ordinal, so the array length tracks the enum's size.
     */
    private MenuItemMeta[] kitItems = new MenuItemMeta[KitItemType.values().length];

    CCSprite popoverArrow;
    CCLabel numStripsLabel;
    CCMenu stripMenu;

    /**
     * Strip count settled during construction; updateStripsDisplay falls back to it when
     * numberStrips has no saved value.
     */
    private int startingStrips;

    private static final int KIT_PAGE_1 = 0;
    private static final int KIT_PAGE_2 = 1;
    private static final int NUM_KIT_PAGES = 2;

    private CCPageView pageView;
    /**
     * Page nodes indexed by KIT_PAGE_1 and KIT_PAGE_2; the strip counter and store button are
     * added to the KIT_PAGE_2 node.
     */
    private CCNode[] page = new CCNode[NUM_KIT_PAGES];

    CCMenuItemSprite leftArrow, rightArrow;

    protected ShaveKitLayer() {

        // Scale factors applied to every hard-coded position and sprite scale below; both are 1,
        // so the layout uses the raw coordinates as written.
        float sx = 1;
        float sy = 1;

        layerWidth = 353 * sx;
        layerHeight = 541 * sy;

        CCSprite sprite;

        // The page view sits at z 1, above the background at z 0 and below the straps at z 3 and
        // the arrow menu at z 10.
        pageView = new CCPageView(this, null, null);
        pageView.setAnchorPoint(CGPoint.zero());
        pageView.setPosition(CGPoint.zero());
        addChild(pageView, 1);

        pageView.limitVisibleArea(CGRect.make(30, 5, 290, 490));

        sprite = CCSprite.sprite("Images/ShaveKit/ShaveKit-Background.png");
        sprite.setPosition(CGPoint.zero());
        sprite.setAnchorPoint(CGPoint.zero());
        sprite.getTexture().setAliasTexParameters();
        sprite.setScaleX(sx);
        sprite.setScaleY(sy);
        addChild(sprite, 0);

        // Straps
        sprite = CCSprite.sprite("Images/ShaveKit/ShaveKit-Straps.png");
        sprite.setPosition(CGPoint.ccp(0, 0));
        sprite.setAnchorPoint(CGPoint.zero());
        sprite.getTexture().setAliasTexParameters();
        sprite.setScaleX(sx);
        sprite.setScaleY(sy);
        addChild(sprite, 3);

        // The KIT_PAGE_2 node is added to the page view before the KIT_PAGE_1 node; each page
        // holds one menu that the item loop fills.
        page[KIT_PAGE_2] = CCNode.node();
        page[KIT_PAGE_2].setPosition(CGPoint.ccp(0f, 0f));

        CCMenu menu_page2 = CCMenu.menu();
        menu_page2.setAnchorPoint(CGPoint.zero());
        menu_page2.setPosition(CGPoint.zero());

        page[KIT_PAGE_2].addChild(menu_page2, 0);
        pageView.addPage(page[KIT_PAGE_2]);

        page[KIT_PAGE_1] = CCNode.node();
        page[KIT_PAGE_1].setPosition(CGPoint.ccp(0f, 0f));

        CCMenu menu_page1 = CCMenu.menu();
        menu_page1.setAnchorPoint(CGPoint.zero());
        menu_page1.setPosition(CGPoint.zero());

        page[KIT_PAGE_1].addChild(menu_page1, 0);
        pageView.addPage(page[KIT_PAGE_1]);

        String imageName = "";
        boolean purchaseRequired = false;
        CGPoint anchorPoint = CGPoint.zero();
        int pageNum = 0;

        // Every KitItemType constant needs a case here: a missing one would silently reuse the
        // previous iteration's image, anchor, page and purchase flag.
        for (KitItemType item : KitItemType.values()) {

            switch (item) {
                case KIT_RAZOR: {
                    imageName = "Images/ShaveKit/Razor.png";
                    purchaseRequired = false;
                    anchorPoint = CGPoint.ccp(195, 175);
                    pageNum = KIT_PAGE_2;
                    break;
                }
                case KIT_ELECTRIC: {
                    imageName = "Images/ShaveKit/ElectricRazor.png";
                    purchaseRequired = true;
                    anchorPoint = CGPoint.ccp(278, 175);
                    pageNum = KIT_PAGE_2;
                    break;
                }
                case KIT_TWEEZER: {
                    imageName = "Images/ShaveKit/Tweezers.png";
                    purchaseRequired = true;
                    anchorPoint = CGPoint.ccp(93, 370);
                    pageNum = KIT_PAGE_1;
                    break;
                }
                case KIT_STRAIGHT: {
                    imageName = "Images/ShaveKit/StraightBlade.png";
                    purchaseRequired = true;
                    anchorPoint = CGPoint.ccp(275, 375);
                    pageNum = KIT_PAGE_1;
                    break;
                }
                case KIT_PAPER: {
                    imageName = "Images/ShaveKit/Tissue.png";
                    purchaseRequired = false;
                    anchorPoint = CGPoint.ccp(260, 150);
                    pageNum = KIT_PAGE_1;
                    break;
                }
                case KIT_CREAM: {
                    imageName = "Images/ShaveKit/ShavingCream.png";
                    purchaseRequired = true;
                    anchorPoint = CGPoint.ccp(105, 155);
                    pageNum = KIT_PAGE_1;
                    break;
                }
                case KIT_TONIC: {
                    imageName = "Images/ShaveKit/HairGrow.png";
                    purchaseRequired = true;
                    anchorPoint = CGPoint.ccp(175, 375);
                    pageNum = KIT_PAGE_1;
                    break;
                }
                case KIT_WAX: {
                    imageName = "Images/ShaveKit/wax.png";
                    purchaseRequired = true;
                    anchorPoint = CGPoint.ccp(93, 170);
                    pageNum = KIT_PAGE_2;
                    break;
                }
                case KIT_STRIP: {
                    imageName = "Images/ShaveKit/strip.png";
                    purchaseRequired = true;
                    anchorPoint = CGPoint.ccp(93, 375);
                    pageNum = KIT_PAGE_2;
                    break;
                }
            }

            // The ordinal is the slot in kitItems, which shaveKitClick and enableKitItems look up
            // the same way.
            int index = item.ordinal();

            sprite = CCSprite.sprite(imageName);
            // The same sprite serves as normal, selected and disabled image; the callback is given
            // by name, so shaveKitClick must keep that exact name and its single Object parameter.
            kitItems[index] = MenuItemMeta.item(sprite, sprite, sprite, this, "shaveKitClick");
            kitItems[index].dimOnDisabled(true);

            if (pageNum == KIT_PAGE_1) {
                menu_page1.addChild(kitItems[index]);
            } else if (pageNum == KIT_PAGE_2) {
                menu_page2.addChild(kitItems[index]);
            }

            // Each case assigns a fresh point, so scaling in place here cannot accumulate across
            // iterations; ccpAdd with zero then hands setAnchor a separate point.
            anchorPoint.x *= sx;
            anchorPoint.y *= sy;

            kitItems[index].setAnchor(CGPoint.ccpAdd(CGPoint.ccp(0, 0), anchorPoint));
            kitItems[index].setScaleX(sx);
            kitItems[index].setScaleY(sy);
            kitItems[index].dimOnDisabled(true);

            // Items flagged purchaseRequired pass through enableIfPurchased, which sets them
            // enabled.
            if (purchaseRequired) {
                enableIfPurchased(kitItems[index]);
            }
        }

        // Arrows
        CCSprite lnavButton = CCSprite.sprite("Images/Config/arrowLeft.png");
        // Arrow callbacks are also given by name, so lnavClicked and rnavClicked must keep those
        // names.
        leftArrow = CCMenuItemImage.item(lnavButton, lnavButton, this, "lnavClicked");
        CCSprite rnavButton = CCSprite.sprite("Images/Config/arrowRight.png");
        rightArrow = CCMenuItemImage.item(rnavButton, rnavButton, this, "rnavClicked");

        leftArrow.setPosition(CGPoint.ccp(30 * sx, 260 * sy));
        rightArrow.setPosition(CGPoint.ccp(330 * sx, 260 * sy));

        CCMenu navMenu = CCMenu.menu(leftArrow, rightArrow);
        navMenu.setAnchorPoint(CGPoint.zero());
        navMenu.setPosition(CGPoint.zero());
        addChild(navMenu, 10);

        // Setup strips window
        if (!SaveDataHandler.loadBooleanForKey("hasUsedStrips", false)) {
            startingStrips = 10;
        } else {
            startingStrips = SaveDataHandler.loadIntegerForKey("numberStrips", 1).intValue();
        }
        SaveDataHandler.saveIntegerForKey("numberStrips", startingStrips);

        CCSprite spr = CCSprite.sprite("Images/ShaveKit/strip_bg.png");
        page[KIT_PAGE_2].addChild(spr);
        spr.setPosition(CGPoint.ccp(228, 380));

        // The shown total adds Tapjoy-earned strips to the regular ones; e.g. 3 saved plus 2 from
        // Tapjoy shows "5 Strips", and a total of exactly 1 uses the singular label.
        int numberStrips = SaveDataHandler.loadIntegerForKey("numberStrips", 0).intValue() + SaveDataHandler.loadIntegerForKey("numberTapjoyStrips", 0).intValue();

        if (SaveDataHandler.loadBooleanForKey("hasInfiniteStrips", false)) {
            numStripsLabel = CCLabel.makeLabel("Infinite Strips", CGSize.make(260, 30), CCLabel.TextAlignment.CENTER, "Fonts/VAGRoundedStd-Bold.ttf", 18f);
        } else if (numberStrips == 1) {
            numStripsLabel = CCLabel.makeLabel(numberStrips + " Strip", CGSize.make(260, 30), CCLabel.TextAlignment.CENTER, "Fonts/VAGRoundedStd-Bold.ttf", 18f);
        } else {
            numStripsLabel = CCLabel.makeLabel(numberStrips + " Strips", CGSize.make(260, 30), CCLabel.TextAlignment.CENTER, "Fonts/VAGRoundedStd-Bold.ttf", 18f);
        }
        page[KIT_PAGE_2].addChild(numStripsLabel, 5);
        numStripsLabel.setPosition(CGPoint.ccp(228, 390));

        // The store button exists only without infinite strips; updateStripsDisplay adds or
        // removes it later when that flag changes.
        if (!SaveDataHandler.loadBooleanForKey("hasInfiniteStrips", false)) {
            spr = CCSprite.sprite("Images/ShaveKit/strip_button.png");
            MenuItemMeta item2 = MenuItemMeta.item(spr, spr, spr, this, "onMoreStripsTap");
            stripMenu = CCMenu.menu(item2);
            page[KIT_PAGE_2].addChild(stripMenu, 5);
            stripMenu.setPosition(CGPoint.ccp(228, 330));
        }

        // The popover arrow starts fully transparent and is hidden outright on non-HD displays.
        popoverArrow = CCSprite.sprite("Images/UI/popoverArrow.png");
        popoverArrow.setPosition(CGPoint.ccp(50 * sx, -10 * sy));
        popoverArrow.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        popoverArrow.getTexture().setAliasTexParameters();
        popoverArrow.setScaleX(sx);
        popoverArrow.setScaleY(sy);
        popoverArrow.setOpacity(0);
        if (!GameConfig.isHD) {
            popoverArrow.setVisible(false);
        }
        addChild(popoverArrow, 0);

        // Reopens on the page saved by shaveKitClick, defaulting to KIT_PAGE_1 when none was
        // saved.
        pageView.setPage(SaveDataHandler.loadIntegerForKey("kitPage", KIT_PAGE_1).intValue());

        // Free strip once at least a day has passed since running out
        if (numberStrips == 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            String currentDate = sdf.format(new Date());
            // When no timestamp is stored the default is the current time, giving a delta of 0 and
            // no free strip on this run.
            String lastDate = SaveDataHandler.loadStringForKey("zeroStripsLeft", currentDate);
            int delta = howManyDaysHavePast(lastDate, currentDate);
            // Any delta of 1 or more grants one regular strip, which updateStripsDisplay then
            // shows and uses to re-enable the strip tool.
            if (delta >= 1) {
                SaveDataHandler.saveIntegerForKey("numberStrips", SaveDataHandler.loadIntegerForKey("numberStrips", 0).intValue() + 1);
                updateStripsDisplay();
                DialogHandler.showAlertDialog("Free Wax Strip!", "We noticed you're all out of Wax Strips, so here's a free one! Thanks for playing Shave Me!", null, null, null, null, null, null);
            }
        } else {
            // With strips in hand the current time is stored under zeroStripsLeft, so the waiting
            // period is measured from the last construction that found strips left.
            zeroStripsLeft();
        }

    }

    /**
     * Lazily creates the panel on first call; every later call returns the same instance, so the
     * constructor's saved-data reads happen only once.
     */
    public static ShaveKitLayer sharedKit() {

        if (sharedKit == null) {
            sharedKit = new ShaveKitLayer();
        }
        return sharedKit;
    }

    /**
     * Applies enable to every item except the strip item. That one is turned off when
     * hasInfiniteStrips is not set and the two counts sum to 0 or less.
     */
    public void enableKitItems(boolean enable) {
        // Counts are reread from saved data on each call, so purchases or Tapjoy rewards stored
        // since construction are taken into account.
        int numberStrips = SaveDataHandler.loadIntegerForKey("numberStrips", 0).intValue() + SaveDataHandler.loadIntegerForKey("numberTapjoyStrips", 0).intValue();

        for (KitItemType i : KitItemType.values()) {
            if (i == KitItemType.KIT_STRIP && (!SaveDataHandler.loadBooleanForKey("hasInfiniteStrips", false) && numberStrips <= 0)) {
                kitItems[i.ordinal()].setIsEnabled(false);
            } else {
                kitItems[i.ordinal()].setIsEnabled(enable);
            }
        }

    }

    public void shaveKitClick(Object sender) {

        // Defaults to the razor when sender is not one of the kit buttons, since the match below
        // compares references.
        KitItemType item = KitItemType.KIT_RAZOR;
        for (KitItemType i : KitItemType.values()) {
            if (kitItems[i.ordinal()] == sender) {
                item = i;
                break;
            }
        }

        SoundManager.stopAllSounds();

        switch (item) {
            case KIT_RAZOR: {
                GameConfig.setToolType(ToolType.TOOL_RAZOR);
                break;
            }
            case KIT_ELECTRIC: {
                SoundManager.playSound(SoundManager.SFX_ELECTRIC_LOOP);
                SoundManager.pauseSound(SoundManager.SFX_ELECTRIC_LOOP);
                GameConfig.setToolType(ToolType.TOOL_ELECTRIC);
                break;
            }
            case KIT_TWEEZER: {
                GameConfig.setToolType(ToolType.TOOL_TWEEZER);
                break;
            }
            case KIT_STRAIGHT: {
                GameConfig.setToolType(ToolType.TOOL_STRAIGHT);
                break;
            }
            case KIT_PAPER: {
                GameConfig.setToolType(ToolType.TOOL_PAPER);
                break;
            }
            case KIT_CREAM: {
                GameConfig.setToolType(ToolType.TOOL_CREAM);
                SoundManager.playSound(SoundManager.SFX_SHAVING_CREAM_LOOP);
                SoundManager.pauseSound(SoundManager.SFX_SHAVING_CREAM_LOOP);
                break;
            }
            case KIT_TONIC: {
                GameConfig.setToolType(ToolType.TOOL_TONIC);
                break;
            }
            case KIT_WAX: {
                GameConfig.setToolType(ToolType.TOOL_WAX);
                break;
            }
            case KIT_STRIP: {
                GameConfig.setToolType(ToolType.TOOL_STRIP);
                break;
            }
        }

        // The page is saved before handing off to GameLayer so the next construction reopens it.
        SaveDataHandler.saveIntegerForKey("kitPage", pageView.currPage);
        GameLayer.game().clickShavingKit(null);
    }

    public void onMoreStripsTap(Object sender) {

        // The order of these options defines the index passed to purchaseStrips: 0 to 2 are paid
        // packs and 3 opens the Tapjoy offers, so reordering them needs the same change there.
        CharSequence[] options = {
                "20 Strips for $0.99",
                "500 Strips for $2.99",
                "Infinite Strips for $4.99",
                "Get Free Strips!"
        };

        // The dialog is given this layer and the name purchaseStrips as its callback, so that
        // method's name and Integer parameter must stay as they are.
        DialogHandler.showAlertDialogWithOptions(
                "Shave Me! Store",
                "Purchase additional wax strips!",
                options,
                this,
                "purchaseStrips",
                "Cancel",
                null,
                null);

    }

    /**
     * Maps the option index to BillingHandler pack numbers 1, 2 and 3, or shows the Tapjoy offers
     * for index 3; any other index does nothing. E.g. the third option (index 2) requests pack 3.
     */
    @SuppressWarnings("unused")
	public void purchaseStrips(Integer id) {
        if (id.intValue() == 0) {
            BillingHandler.buyStrips(1);
        } else if (id.intValue() == 1) {
            BillingHandler.buyStrips(2);
        } else if (id.intValue() == 2) {
            BillingHandler.buyStrips(3);
        } else if (id.intValue() == 3) {
            TapjoyConnect tcInstance = TapjoyConnect.getTapjoyConnectInstance();
            tcInstance.showOffers();
        }
    }

    public void updateStripsDisplay() {
        int numberStrips = SaveDataHandler.loadIntegerForKey("numberStrips", startingStrips).intValue() + SaveDataHandler.loadIntegerForKey("numberTapjoyStrips", 0).intValue();

        // Infinite strips replace the count and drop the store button; otherwise the button is
        // recreated if an earlier call removed it, and the count uses the same singular rule as
        // the constructor.
        if (SaveDataHandler.loadBooleanForKey("hasInfiniteStrips", false)) {
            numStripsLabel.setString("Infinite Strips");
            if (stripMenu != null) {
                page[KIT_PAGE_2].removeChild(stripMenu, true);
                stripMenu = null;
            }
        } else {
            if (stripMenu == null) {
                CCSprite spr = CCSprite.sprite("Images/ShaveKit/strip_button.png");
                MenuItemMeta item = MenuItemMeta.item(spr, spr, spr, this, "onMoreStripsTap");
                stripMenu = CCMenu.menu(item);
                page[KIT_PAGE_2].addChild(stripMenu, 5);
                stripMenu.setPosition(CGPoint.ccp(228, 330));
            }
            if (numberStrips == 1) {
                numStripsLabel.setString(numberStrips + " Strip");
            } else {
                numStripsLabel.setString(numberStrips + " Strips");
            }
        }
        // This only ever enables the strip tool; turning it off when strips run out is left to
        // enableKitItems.
        if ((SaveDataHandler.loadBooleanForKey("hasInfiniteStrips", false)) || (numberStrips > 0)) {
            kitItems[KitItemType.KIT_STRIP.ordinal()].setIsEnabled(true);
        }
    }

    /**
     * Stamps the current time in the fixed pattern that howManyDaysHavePast splits apart; the
     * constructor compares against it to decide on a free strip.
     */
    public void zeroStripsLeft() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String currentDate = sdf.format(new Date());
        SaveDataHandler.saveStringForKey("zeroStripsLeft", currentDate);
    }

    /**
     * Compares year, month and day in that order and returns at the first field where the newer
     * value is larger, counting 365 days per year and 30 per month; time of day is ignored. E.g.
     * month fields 3 then 5 give 60 whatever the days. Equal or smaller fields fall through to the
     * next, and 0 is returned if none is larger. Both strings must split into at least three
     * integer fields, or parsing throws.
     */
    public int howManyDaysHavePast(String olderDateString, String newerDateString) {
        String delims = "[- :]";
        String[] olddate = olderDateString.split(delims);
        String[] newdate = newerDateString.split(delims);
        for (int i = 0; i < 3; i++) {
            int oldElem = Integer.parseInt(olddate[i]);
            int newElem = Integer.parseInt(newdate[i]);
            if (newElem > oldElem) {
                if (i == 0) {
                    return (newElem - oldElem) * 365;
                } else if (i == 1) {
                    return (newElem - oldElem) * 30;
                } else if (i == 2) {
                    return newElem - oldElem;
                }
            }
        }
        return 0;
    }

    /**
     * Runs 0.25 s after lnavClicked starts the slide, so currPage changes only once the container
     * has arrived, and the left arrow becomes usable again then.
     */
    public void decrementPage() {
        pageView.setPage(pageView.currPage - 1);
        leftArrow.setIsEnabled(true);
    }

    /**
     * Runs after the 0.25 s right slide, updating currPage and re-enabling the right arrow that
     * rnavClicked disabled.
     */
    public void incrementPage() {
        pageView.setPage(pageView.currPage + 1);
        rightArrow.setIsEnabled(true);
    }

    public void lnavClicked(Object sender) {
        if (pageView.currPage > 0) {
            // Slides the container to x = target page times -SCREEN_WIDTH, e.g. from page 1 the
            // target is page 0 at x 0; the arrow stays disabled until decrementPage runs after the
            // same 0.25 s, blocking repeat taps mid-slide.
            CCIntervalAction move = CCMoveTo.action(0.25f, CGPoint.ccp((pageView.currPage - 1) * -CCPageView.SCREEN_WIDTH, 0));
            CCIntervalAction easeMove = CCEaseSineOut.action(move);
            pageView.containerRunAction(easeMove);
            pageView.setPageItemsVisible();
            leftArrow.setIsEnabled(false);
            CCCallFunc call = CCCallFunc.action(this, "decrementPage");
            CCSequence seq = CCSequence.actions(CCDelayTime.action(0.25f), call);
            runAction(seq);
        }
    }

    public void rnavClicked(Object sender) {
        // Moves only while a next page exists; from page 0 the container slides to x =
        // -SCREEN_WIDTH, and incrementPage follows after 0.25 s.
        if (pageView.currPage + 1 < NUM_KIT_PAGES) {
            CCIntervalAction move = CCMoveTo.action(0.25f, CGPoint.ccp((pageView.currPage + 1) * -CCPageView.SCREEN_WIDTH, 0));
            CCIntervalAction easeMove = CCEaseSineOut.action(move);
            pageView.containerRunAction(easeMove);
            pageView.setPageItemsVisible();
            rightArrow.setIsEnabled(false);
            CCCallFunc call = CCCallFunc.action(this, "incrementPage");
            CCSequence seq = CCSequence.actions(CCDelayTime.action(0.25f), call);
            runAction(seq);
        }
    }

    private void enableIfPurchased(MenuItemMeta purchase) {
        purchase.setIsEnabled(true);
    }
}
