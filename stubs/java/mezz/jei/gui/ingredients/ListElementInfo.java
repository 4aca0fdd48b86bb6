// Stand-in for JEI's ingredient list entry info (the JeiCatalogInfoMixin target): what the sorters compare.
package mezz.jei.gui.ingredients;

import mezz.jei.api.ingredients.ITypedIngredient;

public class ListElementInfo<V> {
	private final ListElement<V> element;

	public ListElementInfo(ListElement<V> element) {
		this.element = element;
	}

	public ListElement<V> getElement() {
		return element;
	}

	public ITypedIngredient<V> getTypedIngredient() {
		return element.getTypedIngredient();
	}
}
