// Stand-in for the host platform: a form editing several rows (value holders) at once.
package com.talbero.framework.presentation.ui;

public class BatchValueHolderFormController extends FormController {
	public ValueHolderCollectorUiProcessor getValueHolderCollectorUiProcessor() {
		return _processor;
	}

	/** The row buttons of the batch form. */
	public static class ValueHolderCollectorUiProcessor {
		public void hidePostNewRowButton() { _postNewRowHidden = true; }
		public void hideAddRowButton() { _addRowHidden = true; }
		public void hideDeleteRowButton() { _deleteRowHidden = true; }

		public String toString() {
			return "postNewRowHidden=" + _postNewRowHidden + " addRowHidden=" + _addRowHidden + " deleteRowHidden=" + _deleteRowHidden;
		}

		private boolean _postNewRowHidden;
		private boolean _addRowHidden;
		private boolean _deleteRowHidden;
	}

	private final ValueHolderCollectorUiProcessor _processor = new ValueHolderCollectorUiProcessor();
}
