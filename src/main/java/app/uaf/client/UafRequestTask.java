/*
 * Runs one JSON request synchronously inside its constructor and publishes the serialized JSON
 * answer through the static lastResult field. Each constructor stores its arguments and calls
 * execute. execute builds a RequestRunner whose process method parses the request, dispatches on
 * its type to a handler, and serializes the handler's result with the matching RequestType. Any
 * failure, or a type with no case, becomes an error Response. storeResult then writes lastResult
 * and calls PreferenceStore.release, so lastResult is set by the time a constructor returns.
 */
package app.uaf.client;

import android.content.Context;

import app.uaf.client.keys.KeyDataLoader;
import com.galtenex.fido.uaf.core.RequestType;
import com.galtenex.fido.uaf.rpclient.session.AuthSession;

public class UafRequestTask {

    private String requestJson;

    private Context context;

    private String facetId;

    /**
     * Shared by every instance; each finished request overwrites it, so a reader sees only the
     * most recent answer.
     */
    public static String lastResult;

    private AuthSession client;

    public void execute() {
        new RequestRunner(requestJson).process();

    }

    public void storeResult(String result) {
        lastResult = result;
        PreferenceStore.release();
    }

    public UafRequestTask(String requestJson, Context context, AuthSession client) {
        this.requestJson = requestJson;
        this.context = context;
        this.client = client;

        execute();
    }

    /**
     * Leaves client and facetId null, so a Register or Authenticate request built here hands a
     * null client to its handler.
     */
    public UafRequestTask(String requestJson, Context context) {
        this.requestJson = requestJson;
        this.context = context;

        execute();
    }

    /**
     * The only constructor that sets facetId, which process passes to the Register handler; the
     * others leave it null.
     */
    public UafRequestTask(String requestJson, Context context, AuthSession client, String facetId) {
        this.requestJson = requestJson;
        this.context = context;
        this.client = client;
        this.facetId = facetId;

        execute();
    }

    private class RequestRunner {

        public RequestRunner(String requestJson) {

        }

        /**
         * Reads the enclosing task's requestJson, context, client and facetId fields, so which
         * constructor ran decides what reaches each handler.
         */
        private void process() {
            String response = null;

            try {

                RequestMessage resp = new RequestMessage<>();
                RequestMessage request = resp.parseJson(requestJson);

                // A null request type throws NullPointerException here and ends in the error
                // response from the catch block.
                switch (request.getRequest()) {
                    case GetInfo:
                        response = new KeyDataLoader(context).loadResult().toJsonString(RequestType.GetInfo);
                        break;
                    case Register:
                        response = new RegisterHandler(context, client)
                                .handle(request, facetId).toJsonString(RequestType.Register);
                        break;
                    case Authenticate:
                        response = new AuthenticateHandler(context, client)
                                .handle(request).toJsonString(RequestType.Authenticate);
                        break;
                    case Deregister:
                        response = new DeregisterHandler(context)
                                .handle(request).toJsonString(RequestType.Deregister);
                        break;
                    // A type with no case leaves response null for the finally block to replace.
                    case GetRegistrations:
                        response = new GetRegistrationsHandler(context)
                                .handle(request).toJsonString(RequestType.GetRegistrations);
                }

            } catch (Exception e) {
                e.printStackTrace();
                response = new Response(1, null, null).toJsonString(RequestType.GetInfo);
            } finally {

                // a request that produced no response is answered with an error response
                if (response == null) {
                    response = new Response(1, null, null).toJsonString(RequestType.GetInfo);
                }
                storeResult(response);

            }

        }
    }
}
