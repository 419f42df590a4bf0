/*
 * Wraps support-library menu items and submenus in their framework-facing wrapper classes, and
 * gives back the same wrapper each time a given item or submenu is passed in. Two lazily created
 * maps hold the wrappers, keyed by the wrapped object, so repeated calls build no new objects.
 * Inputs of any other type are returned unchanged.
 */
package app.menu;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.appcompat.view.menu.SubMenuWrapperICS;
import androidx.collection.SimpleArrayMap;
import androidx.core.internal.view.SupportMenuItem;

import app.submenu.CompatSubMenu;

public abstract class BaseMenuWrapper  {
    public final Context context;
    /**
     * Created on the first wrapMenuItem call that receives a SupportMenuItem and null until then,
     * so code that reads the field directly must allow for null.
     */
    public SimpleArrayMap<SupportMenuItem, MenuItem> menuItemCache;
    public SimpleArrayMap<CompatSubMenu, SubMenu> subMenuCache;
    public BaseMenuWrapper(Context context) {
        this.context = context;
    }
    public final MenuItem wrapMenuItem(MenuItem menuItem) {
        if (!(menuItem instanceof SupportMenuItem))
        {
            return menuItem;
        }
        SupportMenuItem supportMenuItem = (SupportMenuItem) menuItem;
        if (this.menuItemCache == null) {
            this.menuItemCache = new SimpleArrayMap<>();
        }
        // A cached wrapper is returned as is, so callers that compare items by identity see one
        // object for each support item.
        MenuItem menuItemWrap = this.menuItemCache.get(menuItem);
        if (menuItemWrap != null) {
            return menuItemWrap;
        }
        MenuItemWrapperICS menuItemWrapper = new MenuItemWrapperICS(this.context, supportMenuItem);
        this.menuItemCache.put(supportMenuItem, menuItemWrapper);
        return menuItemWrapper;
    }

    public final SubMenu wrapSubMenu(SubMenu subMenu) {
        if (!(subMenu instanceof CompatSubMenu))
        {
            return subMenu;
        }
        CompatSubMenu compatSubMenu = (CompatSubMenu) subMenu;
        if (subMenuCache == null) {
            subMenuCache = new SimpleArrayMap<CompatSubMenu, SubMenu>();
        }
        SubMenu subMenuWrapper = (SubMenu) subMenuCache.get(compatSubMenu);
        if (subMenuWrapper == null) {
            subMenuWrapper = new SubMenuWrapperICS(context, compatSubMenu);
            subMenuCache.put(compatSubMenu, subMenuWrapper);
        }
        return subMenuWrapper;
    }
}
