package com.cysara.views;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows each section as a header row followed, while the section is expanded, by one row per
 * child of its getChildItemList(). A section starts as isInitiallyExpanded() says; a header
 * holder that is an ExpandableViewHolder and expands or collapses while bound sets it after.
 */
public abstract class SectionedRecyclerAdapter<S extends RecyclerView.ViewHolder, I extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_SECTION = 0;
    private static final int TYPE_ITEM = 1;

    private final List<? extends SectionItem> sections;
    /**
     * Keyed by identity, so equal sections keep separate states. A section not in the map follows
     * isInitiallyExpanded().
     */
    private final Map<SectionItem, Boolean> expanded = new IdentityHashMap<>();

    public SectionedRecyclerAdapter(List<? extends SectionItem> sections) {
        this.sections = sections;
    }

    public abstract S onCreateSectionViewHolder(ViewGroup parent, int viewType);

    public abstract I onCreateItemViewHolder(ViewGroup parent);

    public abstract void onBindSectionViewHolder(S sectionViewHolder, int sectionPosition, SectionItem section);

    public abstract void onBindItemViewHolder(I itemViewHolder, int sectionPosition, Object item);

    private boolean isExpanded(SectionItem section) {
        Boolean state = expanded.get(section);
        return state != null ? state : section.isInitiallyExpanded();
    }

    private int rowCount(SectionItem section) {
        List<?> children = section.getChildItemList();
        // Header plus children. For example, 3 children expanded give 4 rows, and collapsed give
        // 1.
        return 1 + (isExpanded(section) && children != null ? children.size() : 0);
    }

    /** {section index, child index}; the child index is -1 for the section's header row. */
    private int[] locate(int position) {
        // Skips whole sections. With sections of 4 and 1 rows, position 2 gives {0, 1} and
        // position 4 gives {1, -1}, the second header.
        int rest = position;
        for (int s = 0; s < sections.size(); s++) {
            int rows = rowCount(sections.get(s));
            if (rest < rows) {
                return new int[]{s, rest - 1};
            }
            rest -= rows;
        }
        // Reached for a negative position is impossible. Only positions at or past getItemCount()
        // fall through.
        throw new IndexOutOfBoundsException("position " + position + " of " + getItemCount());
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (SectionItem section : sections) {
            count += rowCount(section);
        }
        // Walks every section on each call, so the count always follows the current expand states.
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? TYPE_SECTION : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only headers get viewType passed on. All item rows share one type.
        return viewType == TYPE_SECTION ? onCreateSectionViewHolder(parent, viewType) : onCreateItemViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        SectionItem section = sections.get(at[0]);
        if (at[1] >= 0) {
            // The list is non-null here, because child rows exist only when getChildItemList()
            // returned a list.
            onBindItemViewHolder((I) holder, at[0], section.getChildItemList().get(at[1]));
            return;
        }
        // State before binding. It is compared after onBindSectionViewHolder to see whether the
        // header toggled itself.
        boolean wasExpanded = isExpanded(section);
        if (holder instanceof ExpandableViewHolder) {
            // A recycled header starts from this section's state, not the last one it showed.
            if (wasExpanded) {
                ((ExpandableViewHolder) holder).expand();
            } else {
                ((ExpandableViewHolder) holder).collapse();
            }
        }
        onBindSectionViewHolder((S) holder, at[0], section);
        // After the state is stored, the next bind calls expand or collapse to match it, so the
        // states agree and no further post follows.
        if (holder instanceof ExpandableViewHolder && ((ExpandableViewHolder) holder).isExpanded() != wasExpanded) {
            expanded.put(section, !wasExpanded);
            // Rows can't change while the list lays out, so the children show or hide right after.
            holder.itemView.post(this::notifyDataSetChanged);
        }
    }
}
