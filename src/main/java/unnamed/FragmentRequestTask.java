/*
 * Registers a result launcher for a fragment when executed. It uses a key unique to that fragment
 * and request, and publishes the launcher through the shared AtomicReference for whoever holds
 * that reference.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class FragmentRequestTask extends FragmentBase.PreAttachTask
{

    @Override
    public final void execute()
    {
        // For instanceKey k, the keys are fragment_k_rq#0, then fragment_k_rq#1, and so on;
        // getAndIncrement keeps repeated registrations from one fragment apart.
        String s = (new StringBuilder("fragment_")).append(owner.instanceKey).append("_rq#").append(owner.nextRequestIndex.getAndIncrement()).toString();
        FragmentBase fragment = callback.this$0;
        FragmentHost host = fragment.host;
        // The host's own registry is used when it provides one, else the activity's.
        ResultLauncher launcher = (host instanceof ResultRegistryOwner ? ((ResultRegistryOwner) host).getResultRegistry() : fragment.requireHostActivity().resultRegistry).register(s, owner, listener, request);
        // The launcher becomes visible to other holders of resultRef only once execute has run.
        resultRef.set(launcher);
    }

    public final FragmentBase owner;
    public final FragmentBase$RegistryProvider callback;
    public final AtomicReference resultRef;
    public final ResultContract listener;
    public final ResultCallback request;

    public FragmentRequestTask(FragmentBase fragment, FragmentBase$RegistryProvider provider, AtomicReference atomicreference, ResultContract resultcontract, ResultCallback resultcallback)
    {
        super();
        owner = fragment;
        callback = provider;
        resultRef = atomicreference;
        listener = resultcontract;
        request = resultcallback;
    }
}
