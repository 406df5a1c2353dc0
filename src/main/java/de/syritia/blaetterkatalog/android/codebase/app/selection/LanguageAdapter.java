/*
 * Shows a list of language specs in a RecyclerView, each row with a flag, a name and a check mark,
 * and keeps at most one row checked. Each spec is wrapped in a LanguageItem that carries the
 * checked flag. A row click goes from the view holder's listener through the inner handler, which
 * moves the check and then reports the new and previous specs to the LanguageSelectionListener.
 * selectLanguage moves the check from code without calling the listener. Flags come from an image
 * file in the flag directory when the spec names one that exists, otherwise from a drawable
 * resource named after the language code.
 */
package de.syritia.blaetterkatalog.android.codebase.app.selection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.CatalogLanguageSpec;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSpec;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.logging.Logger;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {

	/**
	 * One wrapper per spec, in the order of the list given to the constructor; row positions are
	 * indexes into this list.
	 */
	private final List<LanguageItem> items;
	private final LanguageSelectionHandler selectionHandler;
	private final File flagDirectory;
	/**
	 * The checked item, or null when none is; selectItem and deselectItem keep its flag and the
	 * row display in step.
	 */
	private LanguageItem selectedItem;
	/**
	 * The item that lost the check at the latest change, reported to the listener as the
	 * deselected spec; null until a change first finds a checked item.
	 */
	private LanguageItem previousItem;

	public LanguageAdapter(List<? extends LocalizationSpec> languages, LanguageSelectionListener selectionListener, File flagDirectory) {
		items = new ArrayList<>(languages.size());
		for (LocalizationSpec spec : languages) {
			items.add(new LanguageItem(spec));
		}
		selectionHandler = new LanguageSelectionHandler(selectionListener);
		this.flagDirectory = flagDirectory;
	}

	/**
	 * Receives each pick made by the user: the newly checked spec and the spec that lost the
	 * check, or null when none had been checked.
	 */
	public interface LanguageSelectionListener {
		void onLanguageSelected(LocalizationSpec selected, LocalizationSpec deselected);
	}

	private class LanguageSelectionHandler {

		private final LanguageSelectionListener listener;

		public LanguageSelectionHandler(LanguageSelectionListener listener) {
			this.listener = listener;
		}

		/**
		 * Clicking the row that is already checked unchecks it and checks it again, so the row is
		 * refreshed twice and the listener gets the same spec as both selected and deselected.
		 */
		public void onItemSelected(LanguageItem item) {
			if(selectedItem != null) {
				previousItem = selectedItem;
				deselectItem(selectedItem);
			}
			selectedItem = item;
			selectItem(selectedItem);
			listener.onLanguageSelected(selectedItem.getSpec(), previousItem != null ? previousItem.getSpec() : null);
		}
	}

	/**
	 * Finds the item whose spec is the same instance, compared with == rather than equals, so a
	 * copy of a listed spec matches nothing and leaves every row unchecked; the listener is not
	 * called here.
	 */
	public void selectLanguage(LocalizationSpec spec) {
		if(selectedItem != null) {
			previousItem = selectedItem;
			deselectItem(selectedItem);
		}
		// Cleared before the search so that a spec missing from the list leaves no row checked.
		selectedItem = null;
		for (LanguageItem item : items) {
			if(item.getSpec() == spec) {
				selectedItem = item;
				selectItem(selectedItem);
			}
		}
	}

	@Override
	public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		Context context = parent.getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		final View itemView = inflater.inflate(R.layout.list_item_language, parent, false);
		// Every holder shares the one handler, so clicks from any row update the same selection
		// fields of this adapter.
		final LanguageViewHolder viewHolder = new LanguageViewHolder(itemView, selectionHandler, flagDirectory);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(LanguageViewHolder holder, int position) {
		LanguageItem item = items.get(position);
		holder.bind(item);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * Changes the flag and redraws the row only when the state really changes; indexOf gives -1
	 * only for an item not held in items, and then no row is notified.
	 */
	private void selectItem(LanguageItem item) {
		if(!item.isSelected()) {
			item.setSelected(true);
			int position = items.indexOf(item);
			if(position > -1) {
				notifyItemChanged(position);
			}
		}
	}

	/**
	 * Mirror of selectItem: an item that is already unchecked causes no redraw.
	 */
	private void deselectItem(LanguageItem item) {
		if(item.isSelected()) {
			item.setSelected(false);
			int position = items.indexOf(item);
			if(position > -1) {
				notifyItemChanged(position);
			}
		}
	}

	/**
	 * Pairs a spec with its checked state, which the adapter keeps here instead of in the spec.
	 */
	static final class LanguageItem {

		private final LocalizationSpec spec;
		private boolean selected = false;

		public LanguageItem(LocalizationSpec spec) {
			this.spec = spec;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		public boolean isSelected() {
			return selected;
		}

		public LocalizationSpec getSpec() {
			return spec;
		}
	}


	/**
	 * Holds the views of one row; item is replaced on each bind, so the click listener, set up
	 * once, reports the spec the row currently shows.
	 */
	static final class LanguageViewHolder extends RecyclerView.ViewHolder {

		private View itemContainer;
		private ImageView flagIcon;
		private TextView nameView;
		private View checkMark;
		private LanguageItem item;
		private final File flagDirectory;

		public LanguageViewHolder(final View itemView, final LanguageSelectionHandler handler, File flagDirectory) {
			super(itemView);
			itemContainer = itemView.findViewById(R.id.item_container);
			flagIcon = (ImageView) itemView.findViewById(R.id.language_icon);
			nameView = (TextView) itemView.findViewById(R.id.language_name);
			checkMark = itemView.findViewById(R.id.check_mark);
			// The listener reads the item field at click time, not at construction, because a
			// holder is reused for different positions.
			itemContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (handler != null) {
						handler.onItemSelected(item);
					}
				}
			});
			this.flagDirectory = flagDirectory;
		}

		public void bind(LanguageItem item) {
			this.item = item;
			boolean iconSet = false;
			String flagFileName = getFlagFileName(item);
			// A file is used only when the spec is a CatalogLanguageSpec with a non-empty flag
			// path and that path, with "localization/" removed, names an existing file inside
			// flagDirectory.
			if(flagFileName != null) {
				File flagFile = new File(flagDirectory, flagFileName);
				if(flagFile.exists()) {
					Logger.debug("Setting flag drawable from filesystem.");
					BitmapFactory.Options options =  new BitmapFactory.Options();
					options.inDensity = 2;
					Bitmap bitmap = BitmapFactory.decodeFile(flagFile.getAbsolutePath(), options);
					flagIcon.setImageBitmap(bitmap);
					iconSet = true;
				}
			}
			if(!iconSet) {
				Logger.debug("Setting flag drawable from assets.");
				// Fallback resource name built from the lower-cased code, e.g. code "DE" gives
				// "flag_de"; Locale.ROOT keeps the lowering independent of the device locale.
				String iconName = "flag_" + item.getSpec().getCode().toLowerCase(Locale.ROOT);
				try {
					Drawable drawable = LanguageAdapter.loadFlagDrawable(iconName, flagIcon.getContext());
					flagIcon.setImageDrawable(drawable);
				} catch (IllegalArgumentException e) {
					Logger.warn(e, "Unable to set icon drawable for language: '%s'.", e.getMessage());
					flagIcon.setImageDrawable(null);
				}
			}

			nameView.setText(item.getSpec().getName());
			// Unchecked rows hide the mark with GONE, so it takes no space in the row.
			checkMark.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
		}

		/**
		 * For example a flag path "localization/de.png" gives "de.png"; every occurrence of
		 * "localization/" is removed, not only a leading one. Other spec types and an empty or
		 * null path give null.
		 */
		private String getFlagFileName(LanguageItem item) {
			if(hasCatalogSpec(item)) {
				if(isNotEmpty(((CatalogLanguageSpec)item.getSpec()).getFlagPath())) {
					return ((CatalogLanguageSpec)item.getSpec()).getFlagPath().replace("localization/", "");
				}
			}
			return null;
		}

		private boolean hasCatalogSpec(LanguageItem item) {
			return item != null && item.getSpec() != null && item.getSpec() instanceof CatalogLanguageSpec;
		}

		private boolean isNotEmpty(String text) {
			return text != null && !text.isEmpty();
		}
	}

	/**
	 * Looks the name up among this app's drawable resources; getIdentifier returns 0 when there is
	 * none, which becomes an IllegalArgumentException for the caller to catch.
	 */
	public static Drawable loadFlagDrawable(String code, Context context) {
		int resourceId = context.getResources().getIdentifier(code, "drawable", context.getApplicationInfo().packageName);
		if (resourceId != 0) {
			return ContextCompat.getDrawable(context, resourceId);
		} else {
			throw new IllegalArgumentException("No resource string found with name " + code);
		}
	}

}
