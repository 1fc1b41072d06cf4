package de.vellezo.xxx.signin;

import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletRequestWrapper;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.security.Principal;

import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * Stand-in for the sign-in, which is not part of this code: the e-mail in the header
 * {@value #HEADER} becomes the request's Principal. Without the header there is no Principal.
 */
@Component
public class HeaderSignInFilter extends OncePerRequestFilter {

    public static final String HEADER = "X-User-Email";

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws ServletException, IOException {
        String email = request.getHeader(HEADER);
        if (email == null) {
            chain.doFilter(request, response);
            return;
        }
        Principal principal = () -> email;
        chain.doFilter(new HttpServletRequestWrapper(request) {
            @Override
            public Principal getUserPrincipal() {
                return principal;
            }
        }, response);
    }
}
