/*
 * Writes text into a FittingText using the first font page that has room. Pages come from the
 * PageFactory and are kept in creation order. writeText tries each page in turn and treats
 * OutOfSpaceFontException as a full page, creating a new page only when every existing one
 * refuses.
 */
package com.velvivia.catchmyberry.font;

import com.velvivia.catchmyberry.menu.FittingText;

import java.util.ArrayList;

import org.andengine.opengl.font.e;
import org.andengine.opengl.font.exception.OutOfSpaceFontException;
import org.andengine.opengl.texture.f;

public final class FontPageManager {
    private final f texture;
    private final PageFactory pageFactory;
    private ArrayList<e> pages;

    public FontPageManager(f texture, PageFactory pageFactory) {
        this.texture = texture;
        this.pageFactory = pageFactory;
        pages = new ArrayList<>();
    }

    public final FontPageManager addPage() {
        createPage();
        return this;
    }

    private e createPage() {
        e page = pageFactory.createPage();
        pages.add(page);
        page.d();
        return page;
    }

    /**
     * Example: with two pages that both throw, the loop ends with written false and a third page
     * is created. With no pages, the loop does nothing and the first page is created here. An
     * exception from the new page is not caught and reaches the caller.
     */
    public final void writeText(FittingText drawable, String text) {
        boolean written = false;

        // Try every existing page; a full page throws and the next one is tried.
        for (e page : pages) {
            try {
                drawable.setFontSilently(page);
                drawable.setText(text);
                written = true;
                break;
            } catch (OutOfSpaceFontException ignored) {
            }
        }

        if (!written) {
            e newPage = createPage();
            drawable.setFont(newPage);
            drawable.setText(text);
        }
    }

    /**
     * With no pages, size() - 1 is -1 and ArrayList.get throws IndexOutOfBoundsException, so
     * addPage or writeText must have created a page first.
     */
    public final e getLastPage() {
        return pages.get(pages.size() - 1);
    }

    public interface PageFactory {
        e createPage();
    }
}
