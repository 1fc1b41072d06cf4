/*
 * Resolves the caller's stored user for request handling, turning a missing login or an unknown
 * e-mail into HTTP 401.
 */
package de.vellezo.xxx.user;

import java.security.Principal;

import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.web.server.ResponseStatusException;

@Service
public class UserService {

    private final UserRepository userRepository;

    public UserService(UserRepository userRepository) {
        this.userRepository = userRepository;
    }

    /** Der eingeloggte User: der Name des Principals ist seine E-Mail. 401 ohne Login oder User. */
    public UserEntity requireUser(Principal principal) {
        // A null principal is rejected before the repository is queried.
        if (principal == null)
            throw new ResponseStatusException(HttpStatus.UNAUTHORIZED, "Nicht eingeloggt");
        // The e-mail match is delegated to the derived findByEmail query; an empty result becomes
        // the second 401.
        return userRepository.findByEmail(principal.getName())
                .orElseThrow(() -> new ResponseStatusException(HttpStatus.UNAUTHORIZED, "User unbekannt"));
    }
}
