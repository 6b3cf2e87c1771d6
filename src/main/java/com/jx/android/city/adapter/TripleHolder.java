/*
 * Groups the three SlotHolder cells of one TripleCardAdapter row, kept as the row view's tag for
 * reuse.
 */
package com.jx.android.city.adapter;

class TripleHolder {

    public SlotHolder firstSlot;
    public SlotHolder secondSlot;
    public SlotHolder thirdSlot;

    final TripleCardAdapter adapter;

    TripleHolder(TripleCardAdapter adapter){
        this.adapter = adapter;
    }
}
