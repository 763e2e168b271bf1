package com.cydevia.subterra.base;

/**
 * Immutable identifier of data served by Subterra: a service locator and an optional service
 * specific part, which may be any object.
 */
public final class SubterraURI {

    private final String serviceLocator;

    private final Object serviceSpecificPart;

    private SubterraURI(final String serviceLocator, final Object serviceSpecificPart) {
        super();
        this.serviceLocator = serviceLocator;
        this.serviceSpecificPart = serviceSpecificPart;
    }

    /**
     * Produces a {@link SubterraURI}.
     * 
     * @param serviceLocator
     *            service locator
     * @param serviceSpecificPart
     *            service specific part; can be <code>null</code>
     * @return a {@link SubterraURI} instance
     * @throws IllegalArgumentException
     *             if serviceLocator is <code>null</code>
     */
    public static SubterraURI getSubterraURI(final String serviceLocator, final Object serviceSpecificPart) {
        if (serviceLocator == null) {
            throw new IllegalArgumentException("serviceLocator is null");
        }
        return new SubterraURI(serviceLocator, serviceSpecificPart);
    }

    /**
     * Returns the service locator.
     * 
     * @return service locator
     */
    public String getServiceLocator() {
        return serviceLocator;
    }

    /**
     * Returns the service specific part as it was given.
     * 
     * @return service specific part; can be <code>null</code>
     */
    public Object getServiceSpecificPartAsObject() {
        return serviceSpecificPart;
    }

    /**
     * Returns the string form of the service specific part.
     * 
     * @return service specific part, or an empty string if there is none
     */
    public String getServiceSpecificPart() {
        return serviceSpecificPart == null ? "" : serviceSpecificPart.toString();
    }

    @Override
    public String toString() {
        if (serviceSpecificPart == null) {
            return serviceLocator;
        }
        return serviceLocator + "#" + serviceSpecificPart;
    }
}
