// Stand-in for JEI's ingredient sorter comparators (the JeiCatalogComparatorMixin target).
package mezz.jei.gui.ingredients;

import java.util.Comparator;

public final class IngredientSorterComparators {
	private IngredientSorterComparators() {
	}

	/** The creative-menu order: the order in which the list elements were created. */
	public static Comparator<ListElementInfo<?>> getCreativeMenuComparator() {
		return Comparator.comparingInt(info -> info.getElement().getCreatedIndex());
	}
}
