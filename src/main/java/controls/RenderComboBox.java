package controls;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import main.iGlobalData;

/**
 * Cell renderer for the language combo: the combo holds indices, and each row shows the flag and
 * the name stored at that index.
 */
public class RenderComboBox extends JLabel implements ListCellRenderer, iGlobalData {
	private static final long serialVersionUID = 1L;
	private ImageIcon[] icons = new ImageIcon[0];
	private String[] names = new String[0];

	public RenderComboBox() {
		setOpaque(true);
		setFont(font_small);
	}

	public void SetValues(ImageIcon[] icons, String[] names) {
		this.icons = icons;
		this.names = names;
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		// value is an index into both icons and names; both arrays stay empty until SetValues, so
		// it must be called before any row is shown.
		int i = ((Integer) value).intValue();
		setIcon(icons[i]);
		setText(names[i]);
		setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
		setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
		return this;
	}
}
