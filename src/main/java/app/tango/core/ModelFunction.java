/*
 * Stateless valueOf adapter: getToken casts the argument to the model valueOf type and returns
 * ModelHandler.handle of it.
 */
package app.tango.core;

final class ModelFunction implements com.welrorel.protection.functional.valueOf {

  public static final ModelFunction INSTANCE = new ModelFunction();

  public ModelFunction() {}

  @Override
  public final Object getToken(Object model) {
    return ModelHandler.handle((com.welrorel.protection.model.valueOf) model);
  }
}
