package de.vellezo.xxx.subscription;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Service;

/**
 * Stand-in for the billing service, which is not part of this code: everyone is unpaid. Only a
 * test's own call to {@link #markPaidForTest(UUID)} makes a user paid.
 */
@Service
public class SubscriptionLimitService {

    private final Set<UUID> paid = ConcurrentHashMap.newKeySet();

    public boolean hasActivePaidSubscription(UUID userId) {
        return paid.contains(userId);
    }

    /** For tests only. */
    public void markPaidForTest(UUID userId) {
        paid.add(userId);
    }
}
