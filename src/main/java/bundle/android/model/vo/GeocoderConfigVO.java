package bundle.android.model.vo;

import java.io.Serializable;

// Model representing the settings of a request type's geocoder
public class GeocoderConfigVO implements Serializable {

    /**
     * strict and radius are boxed and may be null. Unboxing null throws.
     */
    public String endpoint;
    public String endpoint_intersection;
    /**
     * Joins the two streets of an intersection; "&" when empty.
     */
    public String endpoint_intersection_connector;
    public String endpoint_suggest;
    /**
     * True when only addresses the geocoder finds are accepted.
     */
    public Boolean strict;
    /**
     * Search radius in metres, used when above zero.
     */
    public Double radius;
}
