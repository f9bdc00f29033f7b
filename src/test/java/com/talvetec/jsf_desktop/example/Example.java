/*
 * The example's session state. It counts the facelets loaded through its load listener and holds
 * the chosen color, which is black until set, along with the colors offered and an entered number.
 * It also checks one field with validate.
 */
package com.talvetec.jsf_desktop.example;

import com.talvetec.jsf_desktop.event.Listener;
import com.talvetec.jsf_desktop.messages.ValidatorException;
import com.talvetec.jsf_desktop.util.Facelets;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

/**
 * The example's session bean.
 */
public class Example implements Serializable {

	private static final long serialVersionUID = 1L;

	private int opened;

	private Color color = Color.BLACK;

	private Integer number;

	/**
	 * Transient: a component is not kept through serialization, so it is null after the session is
	 * restored.
	 */
	private transient UIComponent inserted;

	@Listener(Facelets.EVENT_LOAD)
	public void loaded(Facelets.Facelet facelet) {
		opened++;
	}

	public int getOpened() {
		return opened;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public List<Color> getColors() {
		return Arrays.asList(Color.RED, Color.GREEN, Color.BLUE);
	}

	public Integer getNumber() {
		return number;
	}

	public void setNumber(Integer number) {
		this.number = number;
	}

	public UIComponent getInserted() {
		return inserted;
	}

	public void setInserted(UIComponent inserted) {
		this.inserted = inserted;
	}

	public void validate(FacesContext context, UIComponent component, Object value) {
		// Any value but the string "ok", null included, raises a ValidatorException with the
		// example.invalid key.
		if (!"ok".equals(value)) {
			throw new ValidatorException("example.invalid");
		}
	}

}
