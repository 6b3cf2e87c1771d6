/*
 * Ascending on both keys: of the items (index 1, id 9) and (index 1, id 3), id 3 comes first.
 */
package com.jx.android.city.g;

import com.jx.android.city.bean.PriceItem;

import java.util.Comparator;

/**
 * Orders price items by their index, then by id, so the parsed list has one fixed order.
 */
class PriceComparator implements Comparator<PriceItem> {

    @Override
    public int compare(PriceItem lhs, PriceItem rhs) {
        if (lhs.getIndex() != rhs.getIndex()) {
            // Compares instead of subtracting, so large index values cannot overflow; index 2
            // against 5 gives -1.
            return lhs.getIndex() < rhs.getIndex() ? -1 : 1;
        }
        return Integer.compare(lhs.getId(), rhs.getId());
    }
}
