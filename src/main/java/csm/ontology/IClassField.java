/*
 * Marker combining IFeature comparison with IDescriptor typing for class fields.
 */
package csm.ontology;

public interface IClassField extends IFeature, IDescriptor {

}
