/*
 * Holds a service identifier string that is never null through these methods: it starts as
 * NULL_VALUE, and setValue maps null back to NULL_VALUE. getUniqueID only produces a random UUID
 * string, which a caller must pass to setValue or the constructor.
 */
package csm.desc.property;

import csm.desc.attribute.IGUID;

import java.util.UUID;

/**
 * @see IGUID
 */
public class TGUID implements IGUID {

	public static final String taxName = "csm.desc.property.TGUID";

	private static final long serialVersionUID = 1L;

	public TGUID() {
		super();
	}

	public TGUID(String id) {
		super();
		if (id != null) {
			// Field initialisers run before this body, so the default NULL_VALUE is set first and
			// then replaced here.
			this.setValue(id);
		}
	}

	@Override
	public Class[] getDomains() {
		return null;
	}

	private String id = NULL_VALUE;

	/**
	 * Read the GUID value.
	 * 
	 * @return the Globally Unique Identifier
	 */
	@Override
	public String getValue() {
		return id;
	}

	/**
	 * Set the GUID value.
	 * 
	 * @param id
	 *            , a String that uniquely identifies a service instance.
	 */
	@Override
	public void setValue(String id) {
		this.id = id;
		if (this.id == null) {
			this.id = IGUID.NULL_VALUE;
		}
	}

	/**
	 * Get a random UUID value
	 */
	public static String getUniqueID() {
		return UUID.randomUUID().toString();
	}

	public boolean equals(IGUID other) {
		// Compares only the identifier strings, so two instances with the same value are equal.
		return this.id.equals(other.getValue());
	}

	@Override
	public String getTaxName() {
		return this.getClass().getName();
	}
}
