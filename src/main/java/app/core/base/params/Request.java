package app.core.base.params;

/**
 * The parameters of a request that needs none.
 */
public class Request {
}
