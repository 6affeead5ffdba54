package responses;

import retrofit2.Response;

/**
 * Turns the raw reply of a request into its result, given the request's own query state
 * (DispatchTask mode 15, the controller's delay test).
 */
public interface ResponseMapper {
    Object map(Response<?> response, Object query) throws Exception;
}
