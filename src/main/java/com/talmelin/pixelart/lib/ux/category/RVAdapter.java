/*
 * Binds a list of Item values to inflated item_category tiles. Each bind picks a link icon, a
 * saved preview or a rendered SVG, then shows or hides a sticker. Clicks, and long clicks if
 * enabled, go to the ItemClickListener with the adapter position.
 */
package com.talmelin.pixelart.lib.ux.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talmelin.pixelart.lib.R;
import com.talmelin.pixelart.lib.lib.FileCash;
import com.talmelin.pixelart.lib.lib.dto.Item;

import java.util.List;

/**
 * Tiles of items: the name and the picture, a "pix" one with its saved colouring. Link tiles show
 * their icon.
 */
public class RVAdapter extends RecyclerView.Adapter<RVAdapter.ViewHolder> {
    private final List<Item> items;
    private final Context context;
    private final boolean showStickers;
    private final boolean longClickable;
    private final FileCash fileCash;
    private ItemClickListener mClickListener;

    public RVAdapter(List<Item> items, Context context, boolean showStickers, boolean longClickable) {
        this.items = items;
        this.context = context;
        this.showStickers = showStickers;
        this.longClickable = longClickable;
        this.fileCash = new FileCash(context);
    }

    public void setmClickListener(ItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Item item = items.get(position);
        holder.name.setText(item.name);
        // Cleared first so that a recycled tile shows nothing, rather than the previous item's
        // picture, when loading below fails.
        holder.image.setImageDrawable(null);
        try {
            if (item.isUrl) {
                holder.image.setImageResource(item.icoId);
            } else if ("pix".equals(item.type)) {
                // With orig true, this falls back to the asset picture when no preview is saved.
                holder.image.setImageBitmap(fileCash.readPreviewFromId(item.imageId, true));
            } else {
                holder.image.setImageBitmap(fileCash.readSVGFromId(item.imageId));
            }
        } catch (Exception e) {
            // Any load failure is only logged; the tile keeps its name and shows an empty image.
            e.printStackTrace();
        }
        // new wins over upd when both are set; with showStickers off, no sticker shows.
        String sticker = !showStickers ? null : item._new ? "new" : item._upd ? "upd" : null;
        holder.sticker.setText(sticker);
        // Without a sticker the view is GONE, not just empty.
        holder.sticker.setVisibility(sticker == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        final ImageView image;
        final TextView name;
        final TextView sticker;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.item_image);
            name = view.findViewById(R.id.item_name);
            sticker = view.findViewById(R.id.item_sticker);
            view.setOnClickListener(this);
            // Without longClickable no long-click listener is set, so long presses are never
            // reported to the listener.
            if (longClickable) view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at click time, so it follows any later inserts or moves.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View view) {
            // Without a listener the long press is reported as unhandled.
            return mClickListener != null && mClickListener.onLongClick(view, getAdapterPosition());
        }
    }

    /**
     * onLongClick returns whether the press was consumed; it is only called when the adapter was
     * built long-clickable.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);

        boolean onLongClick(View view, int position);
    }
}
